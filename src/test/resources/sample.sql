-- A sample installation for the tests: schema loja with pedido (master) and item_pedido (detail,
-- foreign key to pedido), their sequences, audit columns, manipulation functions and decoders, and
-- the comp metadata of module 1001 (Pedidos) and module 1002 (Itens). Load after comp_schema.sql.
create schema loja;
create sequence loja.pedido_seq start 100;
create sequence loja.item_pedido_seq start 100;
create table loja.regiao (id bigint primary key, nome varchar(60));
create table loja.vendedor (id bigint primary key, nome varchar(60), id_regiao bigint references loja.regiao);
insert into loja.regiao values (1, 'Norte'), (2, 'Sul');
insert into loja.vendedor values (1, 'Carlos', 1), (2, 'Beatriz', 2), (3, 'Rui', 2);
create table loja.pedido (id bigint primary key, ds_cliente varchar(100), dt_pedido date, vl_total numeric(10,2),
    fl_pago boolean not null default false, ds_obs text, id_status bigint, id_regiao bigint, id_vendedor bigint, ds_senha bytea, id_indicador bigint,
    dt_creation varchar(30), dt_alter varchar(30), nm_creation_user varchar(100), nm_alter_user varchar(100));
create table loja.item_pedido (id bigint primary key, id_pedido bigint not null references loja.pedido on delete cascade,
    ds_produto varchar(100), qt_item int, vl_unitario numeric(10,2));
insert into loja.pedido (id, ds_cliente, dt_pedido, vl_total, fl_pago, ds_obs, id_status, id_regiao, id_vendedor) values
    (1, 'José da Silva', '2024-01-10', 150.50, true, 'Entregar pela manhã', 1002, 1, 1),
    (2, 'Maria Souza', '2024-02-20', 80.00, false, null, 1001, 2, 3),
    (3, 'Ana Lima', null, null, false, null, null, null, null);
insert into loja.item_pedido values (1, 1, 'Caneta', 10, 1.50), (2, 1, 'Caderno', 5, 27.10), (3, 2, 'Lápis', 20, 4.00);
create function loja.valor_item(p_qt int, p_vl numeric) returns numeric language sql immutable as $$ select p_qt * p_vl $$;

-- Record text (JSON with upper-case keys) to row; dates come as dd/MM/yyyy or yyyy-MM-dd HH:mm:ss.
create function loja.to_date(p text) returns date language sql immutable as
$$ select case when p ~ '^\d{2}/' then to_date(p, 'DD/MM/YYYY') else p::date end $$;
create function comp.dic_decodifica_pedido(p_reg text) returns loja.pedido language sql as $$
    select (j->>'ID')::bigint, j->>'DS_CLIENTE', loja.to_date(j->>'DT_PEDIDO'), (j->>'VL_TOTAL')::numeric,
           coalesce((j->>'FL_PAGO')::boolean, false), j->>'DS_OBS', (j->>'ID_STATUS')::bigint, (j->>'ID_REGIAO')::bigint,
           (j->>'ID_VENDEDOR')::bigint, convert_to(j->>'DS_SENHA', 'UTF8'), (j->>'ID_INDICADOR')::bigint, null::varchar, null::varchar, null::varchar, null::varchar
    from (select p_reg::json as j) r $$;
create function comp.dic_decodifica_item_pedido(p_reg text) returns loja.item_pedido language sql as $$
    select (j->>'ID')::bigint, (j->>'ID_PEDIDO')::bigint, j->>'DS_PRODUTO', (j->>'QT_ITEM')::int, (j->>'VL_UNITARIO')::numeric
    from (select p_reg::json as j) r $$;

create function loja.total_itens(p_id bigint) returns numeric language sql stable as
$$ select coalesce(sum(qt_item * vl_unitario), 0) from loja.item_pedido where id_pedido = p_id $$;
create function loja.item_grande(p_pedido bigint, p_item bigint) returns boolean language sql stable as
$$ select exists (select 1 from loja.item_pedido where id = p_item and id_pedido = p_pedido and qt_item >= 10) $$;

create function loja.manipula_pedido(p_operacao varchar, p_registro text) returns void language plpgsql as $$
declare r loja.pedido;
begin
    -- An update may send only some columns (an only-detail form): the others keep their values.
    r := comp.dic_decodifica_pedido((coalesce((select jsonb_object_agg(upper(key), value) from loja.pedido p,
             jsonb_each(to_jsonb(p) - 'ds_senha') where p.id = (p_registro::json->>'ID')::bigint and p_operacao = 'UPDATE'),
         '{}') || p_registro::jsonb)::text);
    if r.ds_cliente = 'ERRO' or (p_operacao = 'DELETE' and r.fl_pago) then
        raise exception 'pedido recusado';
    elsif p_operacao <> 'DELETE' and coalesce(r.ds_cliente, '') = '' then
        perform comp.consist(1001);
        return;
    elsif r.vl_total > 1000 then
        perform comp.consist(1002);
    end if;
    if r.ds_obs = 'VER VENDEDORES' then
        insert into comp.system_action_session values (1001, 'ID_FOLDER=1003', comp.get_session(), 1, null);
    end if;
    if p_operacao = 'INSERT' then
        insert into loja.pedido (id, ds_cliente, dt_pedido, vl_total, fl_pago, ds_obs, id_status, id_regiao, id_vendedor, ds_senha,
                                 dt_creation, nm_creation_user)
        values (r.id, r.ds_cliente, r.dt_pedido, r.vl_total, r.fl_pago, r.ds_obs, r.id_status, r.id_regiao, r.id_vendedor, r.ds_senha,
                to_char(now(), 'DD/MM/YYYY HH24:MI'),
                current_setting('context.user_name'));
    elsif p_operacao = 'UPDATE' then
        update loja.pedido set ds_cliente = r.ds_cliente, dt_pedido = r.dt_pedido, vl_total = r.vl_total, fl_pago = r.fl_pago,
               ds_obs = r.ds_obs, id_status = r.id_status, id_regiao = r.id_regiao, id_vendedor = r.id_vendedor,
               ds_senha = coalesce(r.ds_senha, ds_senha), id_indicador = r.id_indicador, dt_alter = to_char(now(), 'DD/MM/YYYY HH24:MI'), nm_alter_user = current_setting('context.user_name')
        where id = r.id;
    elsif p_operacao = 'DELETE' then
        delete from loja.pedido where id = r.id;
    end if;
end $$;
create function loja.manipula_item_pedido(p_operacao varchar, p_registro text) returns void language plpgsql as $$
declare r loja.item_pedido := comp.dic_decodifica_item_pedido(p_registro);
begin
    if p_operacao = 'INSERT' then
        insert into loja.item_pedido values (r.*);
    elsif p_operacao = 'UPDATE' then
        update loja.item_pedido set ds_produto = r.ds_produto, qt_item = r.qt_item, vl_unitario = r.vl_unitario where id = r.id;
    elsif p_operacao = 'DELETE' then
        delete from loja.item_pedido where id = r.id;
    end if;
end $$;

-- Users, establishments, profile and its modules.
insert into comp.system_user values (1, 'admin', 'Administrador');
insert into comp.establishment values (1, 'Matriz'), (2, 'Filial Centro');
insert into comp.user_establishment values (1, 1), (1, 2);
insert into comp.profile values (1, 'Vendas');
insert into comp.user_profile values (1, 1);

insert into comp.expression values
    (1001, 'Pedidos'), (1002, 'Itens'), (1003, 'Pedido'), (1004, 'Itens do pedido'),
    (1011, 'Código'), (1012, 'Cliente'), (1013, 'Data'), (1014, 'Total'), (1015, 'Pago'), (1016, 'Observação'),
    (1021, 'Pedido'), (1022, 'Produto'), (1023, 'Quantidade'), (1024, 'Unitário');
insert into comp.database_schema values (1001, 'loja');
insert into comp.system_object values (1001, 'manipula_pedido', 1001, null), (1002, 'manipula_item_pedido', 1001, null);
insert into comp.system_table values (1001, 'pedido', 1001, 1001), (1002, 'item_pedido', 1001, 1002);
insert into comp.table_attribute values
    (1001, 1001, 'ID', 205, null, null, true, null),
    (1002, 1001, 'DS_CLIENTE', 201, 100, null, false, null),
    (1003, 1001, 'DT_PEDIDO', 211, null, null, false, 'now()'),
    (1004, 1001, 'VL_TOTAL', 203, 10, 2, false, null),
    (1005, 1001, 'FL_PAGO', 209, null, null, true, 'false'),
    (1006, 1001, 'DS_OBS', 202, 200, null, false, null),
    (1011, 1002, 'ID', 205, null, null, true, null),
    (1012, 1002, 'ID_PEDIDO', 205, null, null, true, null),
    (1013, 1002, 'DS_PRODUTO', 201, 100, null, false, null),
    (1014, 1002, 'QT_ITEM', 204, null, null, false, '1'),
    (1015, 1002, 'VL_UNITARIO', 203, 10, 2, false, null);
insert into comp.integrity values (1001, 9), (1002, 9), (1003, 10);
insert into comp.integrity_attribute values (1001, 1001, null), (1002, 1011, null), (1003, 1012, 1001);
insert into comp.system_sequence values (1001, 'pedido_seq', 1001), (1011, 'item_pedido_seq', 1001);

insert into comp.system_module values (1001, 1001, null, null, null, null), (1002, 1002, null, null, null, null);
insert into comp.profile_module values (1, 1001, true), (1, 1002, true);
insert into comp.folder values (1001, 1001, 1003, 1, null), (1002, 1002, 1002, 1, null);
insert into comp.db_visualizer values (1001, 1001, 101, 1001, 115), (1002, 1002, 101, 1004, 115), (1003, 1002, 102, 1002, 115);
insert into comp.component_attribute (id, id_visualizer, id_table_attribute, nr_orderby_order) values
    (1001, 1001, 1001, null), (1002, 1001, 1002, 2), (1003, 1001, 1003, null),
    (1004, 1001, 1004, null), (1005, 1001, 1005, null), (1006, 1001, 1006, null),
    (1011, 1002, 1011, 1), (1012, 1002, 1012, null), (1013, 1002, 1013, null), (1014, 1002, 1014, null), (1015, 1002, 1015, null),
    (1021, 1003, 1011, 1), (1022, 1003, 1012, null), (1023, 1003, 1013, null);
insert into comp.folder_child (id, id_folder, id_visualizer, nr_order, id_supirior_visualizer, fl_filter_owner, fl_first_activation_full) values
    (1001, 1001, 1001, 1, null, true, true), (1002, 1001, 1002, 2, 1001, false, false), (1003, 1002, 1003, 1, null, true, false);
insert into comp.grid_attribute values
    (1001, 1001, 1001, 1011), (1002, 1002, 1001, 1012), (1003, 1003, 1001, 1013), (1004, 1004, 1001, 1014),
    (1005, 1005, 1001, 1015), (1006, 1006, 1001, 1016),
    (1011, 1011, 1002, 1011), (1013, 1013, 1002, 1022), (1014, 1014, 1002, 1023), (1015, 1015, 1002, 1024),
    (1021, 1021, 1003, 1011), (1022, 1022, 1003, 1021), (1023, 1023, 1003, 1022);
insert into comp.detail_attribute (id, id_comp_attribute, id_domain_value_type, id_expression_label, vl_width, nr_order, fl_break_line) values
    (1001, 1001, 141, 1011, 80, 1, false), (1002, 1002, 141, 1012, 250, 2, true), (1003, 1003, 141, 1013, 100, 3, false),
    (1004, 1004, 141, 1014, 100, 4, false), (1005, 1005, 144, 1015, 80, 5, true), (1006, 1006, 142, 1016, 400, 6, false),
    (1011, 1011, 141, 1011, 80, 1, false), (1013, 1013, 141, 1022, 250, 2, true),
    (1014, 1014, 141, 1023, 80, 3, false), (1015, 1015, 141, 1024, 100, 4, false);
insert into comp.filter_attribute values (1002, 1002, 1012, 141, 1), (1003, 1003, 1013, 141, 2), (1013, 1013, 1022, 141, 1), (1023, 1023, 1022, 141, 1);

-- Pedido: status (lookup from domain 1001), região (lookup from SQL), vendedor (lookup from SQL bound
-- to the pedido and the região), senha (password kept with AES), total of the items (computed, first
-- in the order).
insert into comp.expression values
    (1031, 'Status'), (1032, 'Região'), (1033, 'Vendedor'), (1034, 'Senha'), (1035, 'Total itens'),
    (1041, 'Aberto'), (1042, 'Fechado'), (1043, 'Vendedores'), (1044, 'Pedidos do vendedor'), (1045, 'Nome'),
    (1046, 'Itens grandes');
insert into comp.domain_value values (1001, 1001, 1041, true, 1), (1002, 1001, 1042, true, 2);
insert into comp.table_attribute values
    (1007, 1001, 'ID_STATUS', 205, null, null, false, null),
    (1008, 1001, 'ID_REGIAO', 205, null, null, false, null),
    (1009, 1001, 'ID_VENDEDOR', 205, null, null, false, null),
    (1010, 1001, 'DS_SENHA', 210, null, null, false, null);
insert into comp.system_object values (1003, 'TOTAL_ITENS', 1001, 203), (1004, 'item_grande', 1001, 209);
insert into comp.object_param values (1001, 1003, 'P_ID', 1, 205, null, 18);
insert into comp.component_attribute (id, id_visualizer, id_table_attribute, id_system_object, id_domain, ds_sql,
    id_domain_value_encryption, nr_orderby_order) values
    (1007, 1001, 1007, null, 1001, null, null, null),
    (1008, 1001, 1008, null, null, 'select id, nome as ds from loja.regiao order by nome', null, null),
    (1009, 1001, 1009, null, null, 'select id, nome as ds from loja.vendedor where id in (select id_vendedor from loja.pedido where id = :ID) or id_regiao = :ID_REGIAO order by nome', null, null),
    (1010, 1001, 1010, null, null, null, 151, null),
    (1016, 1001, null, 1003, null, null, null, 1);
insert into comp.attribute_event_dispacher values (1001, 1016, 1001);
insert into comp.grid_attribute values (1007, 1007, 1001, 1031), (1016, 1016, 1001, 1035);
insert into comp.detail_attribute (id, id_comp_attribute, id_domain_value_type, id_expression_label, vl_width, nr_order, fl_break_line) values
    (1007, 1007, 143, 1031, 120, 7, true), (1008, 1008, 143, 1032, 120, 8, false),
    (1009, 1009, 143, 1033, 120, 9, false), (1010, 1010, 141, 1034, 120, 10, true), (1016, 1016, 141, 1035, 100, 11, false);
insert into comp.filter_attribute values (1004, 1004, 1014, 141, 3), (1005, 1005, 1015, 144, 4), (1006, 1006, 1016, 142, 5);

-- Second tab: the vendedores, and their pedidos linked by activation and parameter attributes.
insert into comp.system_table values (1003, 'vendedor', 1001, null);
insert into comp.table_attribute values (1031, 1003, 'ID', 205, null, null, true, null), (1032, 1003, 'NOME', 201, 60, null, false, null);
insert into comp.integrity values (1004, 9);
insert into comp.integrity_attribute values (1004, 1031, null);
insert into comp.folder values (1003, 1001, 1043, 2, null);
insert into comp.db_visualizer values (1004, 1003, 102, 1043, 115), (1005, 1001, 102, 1044, 115), (1006, 1002, 102, 1046, 115);
insert into comp.component_attribute (id, id_visualizer, id_table_attribute, nr_orderby_order) values
    (1031, 1004, 1031, null), (1032, 1004, 1032, 1), (1041, 1005, 1001, 1), (1042, 1005, 1002, null), (1043, 1005, 1009, null),
    (1051, 1006, 1011, 1), (1052, 1006, 1013, null), (1053, 1006, 1014, null);
insert into comp.grid_attribute values (1031, 1031, 1004, 1011), (1032, 1032, 1004, 1045),
    (1041, 1041, 1005, 1011), (1042, 1042, 1005, 1012), (1051, 1051, 1006, 1011), (1052, 1052, 1006, 1022), (1053, 1053, 1006, 1023);
insert into comp.folder_child (id, id_folder, id_visualizer, nr_order, id_supirior_visualizer, fl_filter_owner, fl_first_activation_full,
    id_comp_attrib_activation, id_comp_attrib_parameter, id_system_object_activation) values
    (1004, 1003, 1004, 1, null, true, true, null, null, null),
    (1005, 1003, 1005, 2, 1004, false, false, 1043, 1031, null),
    (1006, 1001, 1006, 3, 1001, false, false, null, null, 1004);

-- A client is required (abort consistency 1001); a total over 1000 is only reported (info 1002).
insert into comp.expression values (1051, 'Informe o cliente.'), (1052, 'Pedido de valor alto.'),
    (1053, 'Imprimir o pedido?'), (1054, 'Sim'), (1055, 'Não');
insert into comp.consistencies values (1001, 124, 1051), (1002, 125, 1052);
update loja.pedido set dt_creation = '10/01/2024 09:00', nm_creation_user = 'Ana', dt_alter = '11/01/2024 10:30',
    nm_alter_user = 'Rui' where id = 1;

-- On insert, a question asked only for pedidos over 100.
create function loja.perguntar_impressao(p_momento varchar, p_reg loja.pedido) returns boolean language sql as
$$ select coalesce(p_reg.vl_total, 0) > 100 $$;
insert into comp.system_object values (1005, 'perguntar_impressao', 1001, 209);
insert into comp.questions values (1001, 1001, 1053, 1005);
insert into comp.questions_options values (1001, 1001, 1054, 1), (1002, 1001, 1055, 2);
insert into comp.event values (1001, 131);
insert into comp.manipulation_event values (1001, 1001, 1001, null);
insert into comp.event_dispatcher values (1001, 1001, null, 1001);

-- Third tab: an only-detail form over the same table as its superior grid.
insert into comp.expression values (1061, 'Observações');
insert into comp.folder values (1004, 1001, 1061, 3, null);
insert into comp.db_visualizer values (1007, 1001, 102, 1001, 115), (1008, 1001, 103, 1061, 115);
insert into comp.component_attribute (id, id_visualizer, id_table_attribute, nr_orderby_order) values
    (1071, 1007, 1001, null), (1072, 1007, 1002, 1), (1081, 1008, 1001, null), (1082, 1008, 1006, null);
insert into comp.grid_attribute values (1071, 1071, 1007, 1011), (1072, 1072, 1007, 1012);
insert into comp.detail_attribute (id, id_comp_attribute, id_domain_value_type, id_expression_label, vl_width, nr_order, fl_break_line) values
    (1082, 1082, 142, 1016, 400, 1, false);
insert into comp.folder_child (id, id_folder, id_visualizer, nr_order, id_supirior_visualizer, fl_filter_owner, fl_first_activation_full) values
    (1007, 1004, 1007, 1, null, true, true), (1008, 1004, 1008, 2, 1007, false, false);

-- Function buttons of the pedidos: "Marcar pago" (visible with a total, enabled while unpaid, follows
-- the total and the paid flag, asks first, Alt+P) and two exports of the same file, plain and AES.
create function loja.dic_decodifica_pedido(p_reg text) returns loja.pedido language sql as
$$ select comp.dic_decodifica_pedido(p_reg) $$;
create function loja.marcar_pago(r loja.pedido) returns void language sql as $$ update loja.pedido set fl_pago = true where id = r.id $$;
create function loja.tem_total(r loja.pedido) returns boolean language sql as $$ select r.vl_total is not null $$;
create function loja.nao_pago(r loja.pedido) returns boolean language sql as $$ select not r.fl_pago $$;
create function loja.nada(r loja.pedido) returns boolean language sql as $$ select true $$;
create function loja.exportar_conteudo(r loja.pedido) returns text language sql as $$ select 'Pedido ' || r.id || ';' || r.ds_cliente $$;
create function loja.exportar_nome(r loja.pedido) returns text language sql as $$ select 'pedido_' || r.id || '.txt' $$;
insert into comp.expression values (1071, 'Marcar pago'), (1072, 'Marca o pedido como pago'), (1073, 'Marcar o pedido como pago?'),
    (1074, 'P'), (1075, 'Exportar'), (1076, 'Exportar AES'), (1077, 'Pedido em arquivo');
insert into comp.domain_value values (1011, 1002, 1074, true, 1);
insert into comp.system_object values (1011, 'marcar_pago', 1001, null), (1012, 'tem_total', 1001, 209), (1013, 'nao_pago', 1001, 209),
    (1014, 'exportar_conteudo', 1001, 202), (1015, 'exportar_nome', 1001, 202), (1016, 'nada', 1001, 209);
insert into comp.file_export values (1001, 1077, 1014, 1015, null), (1002, 1077, 1014, 1015, 151);
insert into comp.db_button (id, id_visualizer, nr_order, id_expression_name, id_expression_doc, id_expression_confirm_quest,
    id_system_object_action, id_system_object_visible, id_system_object_enable, fl_shortcut_alt, id_domain_value_shortcurt, id_file_export) values
    (1001, 1001, 1, 1071, 1072, 1073, 1011, 1012, 1013, true, 1011, null),
    (1002, 1001, 2, 1075, 1077, null, 1016, null, null, false, null, 1001),
    (1003, 1001, 3, 1076, 1077, null, 1016, null, null, false, null, 1002);
insert into comp.db_button_visible_change values (1001, 1004), (1001, 1005);

-- Items: their value, computed from the quantity and the unit price.
insert into comp.expression values (1081, 'Valor');
insert into comp.system_object values (1017, 'VALOR_ITEM', 1001, 203);
insert into comp.object_param values (1011, 1017, 'P_QT', 1, 204, null, 18), (1012, 1017, 'P_VL', 2, 203, null, 18);
insert into comp.component_attribute (id, id_visualizer, id_system_object, nr_orderby_order) values (1017, 1002, 1017, null);
insert into comp.attribute_event_dispacher values (1011, 1017, 1014), (1012, 1017, 1015);
insert into comp.grid_attribute values (1017, 1017, 1002, 1081);
insert into comp.detail_attribute (id, id_comp_attribute, id_domain_value_type, id_expression_label, vl_width, nr_order, fl_break_line) values
    (1017, 1017, 141, 1081, 100, 5, false);

-- Module 1003 finds a vendedor: the locator of the pedido's "Indicado por", in the detail and in the filter.
insert into comp.expression values (1091, 'Localizar vendedor'), (1092, 'Indicado por');
insert into comp.system_module values (1003, 1091, null, null, null, null);
insert into comp.folder values (1005, 1003, 1091, 1, null);
insert into comp.db_visualizer values (1009, 1003, 102, 1043, 115);
insert into comp.component_attribute (id, id_visualizer, id_table_attribute, nr_orderby_order) values (1091, 1009, 1031, null), (1092, 1009, 1032, 1);
insert into comp.grid_attribute values (1091, 1091, 1009, 1011), (1092, 1092, 1009, 1045);
insert into comp.folder_child (id, id_folder, id_visualizer, nr_order, id_supirior_visualizer, fl_filter_owner, fl_first_activation_full) values
    (1009, 1005, 1009, 1, null, true, true);
insert into comp.module_external_call (id, id_module, id_comp_attribute_return, fl_keep_in_memory) values (1001, 1003, 1091, true);
insert into comp.table_attribute values (1019, 1001, 'ID_INDICADOR', 205, null, null, false, null);
insert into comp.component_attribute (id, id_visualizer, id_table_attribute, id_module_external_call) values (1019, 1001, 1019, 1001);
insert into comp.detail_attribute (id, id_comp_attribute, id_domain_value_type, id_expression_label, vl_width, nr_order, fl_break_line) values
    (1019, 1019, 141, 1092, 100, 12, true);
insert into comp.filter_attribute values (1019, 1019, 1092, 141, 6);

-- Java actions: Itens and the vendedor locator check the fiscal printer when they open, a saved
-- item is sold on it, and a pedido whose note asks for it switches to the vendedores tab.
insert into comp.system_action values (1001, 'TROCAR_PASTA'), (1002, 'VENDER_ITEM'), (1003, 'VERIFICAR_EMISSOR_LIGADO');
update comp.system_module set id_action_on_show = 1003 where id in (1002, 1003);
insert into comp.event values (1002, 135);
insert into comp.manipulation_event values (1002, 1002, 1002, 1002);
insert into comp.component_attribute (id, id_visualizer, id_table_attribute) values (1024, 1003, 1014), (1025, 1003, 1015);
insert into comp.grid_attribute values (1024, 1024, 1003, 1023), (1025, 1025, 1003, 1024);
update comp.db_button set id_action = 1003 where id = 1001;

-- The plain export queues a check of the fiscal printer.
create function loja.exportar_verificando(r loja.pedido) returns boolean language sql as
$$ insert into comp.system_action_session values (1003, null, comp.get_session(), 1, null) returning true $$;
insert into comp.system_object values (1018, 'exportar_verificando', 1001, 209);
update comp.db_button set id_system_object_action = 1018 where id = 1002;

-- Module 1004 (Seções): a key of a text and a number, the produtos of each seção by a foreign key
-- of both, and the seção's buyer found with the vendedor locator in a locator field.
create table loja.secao (sigla varchar(10), nr_filial int, nome varchar(60), id_comprador bigint,
    dt_creation varchar(30), dt_alter varchar(30), nm_creation_user varchar(100), nm_alter_user varchar(100), primary key (sigla, nr_filial));
create table loja.produto (id bigint primary key, sg_secao varchar(10), nr_filial int, nome varchar(60),
    foreign key (sg_secao, nr_filial) references loja.secao);
insert into loja.secao values ('PAP', 1, 'Papelaria', 2, '05/03/2024 08:00', null, 'Bia', null), ('LIM', 1, 'Limpeza', null, null, null, null, null);
insert into loja.produto values (1, 'PAP', 1, 'Caneta'), (2, 'PAP', 1, 'Caderno'), (3, 'LIM', 1, 'Sabão');
insert into comp.expression values (1101, 'Seções'), (1102, 'Produtos'), (1103, 'Sigla'), (1104, 'Comprador'), (1105, 'Filial');
insert into comp.system_table values (1004, 'secao', 1001, null), (1005, 'produto', 1001, null);
insert into comp.table_attribute values (1041, 1004, 'SIGLA', 201, 10, null, true, null), (1042, 1004, 'NOME', 201, 60, null, false, null),
    (1043, 1004, 'ID_COMPRADOR', 205, null, null, false, null), (1044, 1004, 'NR_FILIAL', 204, null, null, true, null),
    (1051, 1005, 'ID', 205, null, null, true, null), (1052, 1005, 'SG_SECAO', 201, 10, null, true, null),
    (1053, 1005, 'NOME', 201, 60, null, false, null), (1054, 1005, 'NR_FILIAL', 204, null, null, true, null);
insert into comp.integrity values (1005, 9), (1006, 9), (1007, 10);
insert into comp.integrity_attribute values (1005, 1041, null), (1005, 1044, null), (1006, 1051, null), (1007, 1052, 1041), (1007, 1054, 1044);
insert into comp.system_module values (1004, 1101, null, null, null, null);
insert into comp.profile_module values (1, 1004, true);
insert into comp.folder values (1006, 1004, 1101, 1, null);
insert into comp.db_visualizer values (1010, 1004, 101, 1101, 115), (1011, 1005, 102, 1102, 115);
insert into comp.component_attribute (id, id_visualizer, id_table_attribute, nr_orderby_order, id_module_external_call) values
    (1101, 1010, 1041, 1, null), (1102, 1010, 1042, null, null), (1103, 1010, 1043, null, 1001), (1104, 1010, 1044, null, null),
    (1111, 1011, 1051, 1, null), (1112, 1011, 1052, null, null), (1113, 1011, 1053, null, null), (1114, 1011, 1054, null, null);
insert into comp.grid_attribute values (1101, 1101, 1010, 1103), (1102, 1102, 1010, 1045), (1111, 1111, 1011, 1011), (1113, 1113, 1011, 1045);
insert into comp.detail_attribute (id, id_comp_attribute, id_domain_value_type, id_expression_label, vl_width, nr_order, fl_break_line) values
    (1101, 1101, 141, 1103, 80, 1, false), (1104, 1104, 141, 1105, 60, 2, false), (1102, 1102, 141, 1045, 250, 3, false),
    (1103, 1103, 145, 1104, 100, 4, false);
insert into comp.folder_child (id, id_folder, id_visualizer, nr_order, id_supirior_visualizer, fl_filter_owner, fl_first_activation_full) values
    (1010, 1006, 1010, 1, null, true, true), (1011, 1006, 1011, 2, 1010, false, false);
insert into comp.filter_attribute values (1113, 1113, 1022, 141, 1);
