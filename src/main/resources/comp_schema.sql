-- Schema comp: the metadata the screens are read from, the per-session tables and the
-- functions the Java code calls by name. Load it once into an empty database.
create schema comp;

create sequence comp.grid_attribute_seq;
create sequence comp.questions_session_seq;
create sequence comp.consistencies_session_seq;

create table comp.expression (id bigint primary key, ds_expression text);
create table comp.domain_value (id bigint primary key, id_domain int, id_expression bigint not null,
    fl_active boolean default true, nr_appearance_order int);
create table comp.database_schema (id bigint primary key, name varchar(63) not null);
create table comp.system_object (id bigint primary key, name varchar(63) not null,
    id_database_schema bigint references comp.database_schema, id_domain_value_return_type int);
create table comp.object_param (id bigint primary key, id_object bigint references comp.system_object,
    name varchar(63) not null, nr_order int not null, id_domain_value_type int not null, vl_default text,
    id_domain_value_inout bigint default 18);
create table comp.system_table (id bigint primary key, name varchar(63) not null,
    id_database_schema bigint not null references comp.database_schema,
    id_object_manipulation bigint references comp.system_object);
create table comp.table_attribute (id bigint primary key, id_table bigint references comp.system_table,
    name varchar(63) not null, id_domain_value_type int not null, vl_attribute_size int, vl_decimal_size int,
    fl_not_null boolean, vl_default text);
create table comp.integrity (id bigint primary key, id_domain_value_type bigint not null);
create table comp.integrity_attribute (id_integrity bigint references comp.integrity,
    id_table_attribute_origin bigint references comp.table_attribute,
    id_table_attribute_reference bigint references comp.table_attribute);
create table comp.system_sequence (id_table_attribute bigint references comp.table_attribute,
    name varchar(63) not null, id_database_schema bigint not null references comp.database_schema);
create table comp.system_action (id bigint primary key, name varchar(63) not null unique);

create table comp.system_module (id bigint primary key, id_expression_title bigint, hight int, width int,
    id_action_on_show bigint references comp.system_action, ds_ico_path text);
create table comp.folder (id bigint primary key, id_module bigint references comp.system_module,
    id_expression_title bigint not null, nr_order int not null, id_supirior_folder bigint references comp.folder);
create table comp.db_visualizer (id bigint primary key, id_system_table bigint not null references comp.system_table,
    id_domain_value_type bigint not null, id_expression_title bigint not null, id_domain_value_position bigint not null);
create table comp.component_attribute (id bigint primary key, id_visualizer bigint references comp.db_visualizer,
    id_table_attribute bigint references comp.table_attribute, id_system_object bigint references comp.system_object,
    id_domain_value_encryption bigint, id_expression_mask bigint, id_domain int,
    fl_call_event boolean not null default false, nr_orderby_order int, fl_uppercase boolean not null default false,
    ds_sql text, id_module_external_call bigint);
create table comp.folder_child (id bigint primary key, id_folder bigint references comp.folder,
    id_visualizer bigint references comp.db_visualizer, nr_order int,
    id_supirior_visualizer bigint references comp.db_visualizer, vl_visualizer_height int,
    fl_show_filter_on_create boolean not null default false, id_visualizer_next_focus bigint,
    fl_filter_owner boolean not null default false, fl_first_activation_full boolean not null default false,
    fl_enabled boolean not null default true, id_system_object_activation bigint references comp.system_object,
    id_comp_attrib_activation bigint references comp.component_attribute,
    id_comp_attrib_parameter bigint references comp.component_attribute);
create table comp.module_external_call (id bigint primary key, id_module bigint not null references comp.system_module,
    id_folder_selected bigint references comp.folder, id_comp_attribute_return bigint references comp.component_attribute,
    id_expression_name bigint, fl_keep_in_memory boolean not null default false,
    id_system_object_filter bigint references comp.system_object);
alter table comp.component_attribute add foreign key (id_module_external_call) references comp.module_external_call;
create table comp.attribute_event_dispacher (id_object_param bigint references comp.object_param,
    id_comp_attribute_dest bigint references comp.component_attribute,
    id_comp_attribute bigint references comp.component_attribute);
create table comp.grid_attribute (id bigint primary key, id_comp_attribute bigint references comp.component_attribute,
    id_visualizer bigint not null references comp.db_visualizer, id_expression_label bigint);
create table comp.grid_order (id bigint primary key, id_grid_attribute bigint references comp.grid_attribute,
    nr_order int, id_user bigint, vl_width int);
create table comp.detail_attribute (id bigint primary key, id_comp_attribute bigint references comp.component_attribute,
    id_domain_value_type bigint not null, id_expression_label bigint, vl_width int not null, nr_order int not null,
    fl_break_line boolean not null default false, vl_left_margin int, vl_height_textarea int);
create table comp.filter_attribute (id bigint primary key, id_comp_attribute bigint references comp.component_attribute,
    id_expression_label bigint not null, id_domain_value_type bigint not null, nr_order int not null);
create table comp.file_export (id bigint primary key, id_expression_name bigint,
    id_system_object bigint references comp.system_object, id_system_object_file_name bigint references comp.system_object,
    id_domain_value_encryption bigint);
create table comp.db_button (id bigint primary key, id_visualizer bigint references comp.db_visualizer, nr_order int,
    id_expression_name bigint, id_expression_doc bigint, id_expression_confirm_quest bigint,
    id_system_object_action bigint references comp.system_object, id_system_object_visible bigint references comp.system_object,
    id_system_object_enable bigint references comp.system_object, id_action bigint references comp.system_action,
    fl_shortcut_alt boolean not null default false, fl_shortcut_control boolean not null default false,
    fl_shortcut_shift boolean not null default false, id_domain_value_shortcurt bigint,
    id_file_export bigint references comp.file_export);
create table comp.db_button_visible_change (id_db_button bigint references comp.db_button,
    id_comp_attribute bigint references comp.component_attribute);
create table comp.questions (id bigint primary key, id_table bigint references comp.system_table,
    id_expression_question bigint, id_system_object_exec bigint references comp.system_object);
create table comp.questions_options (id bigint primary key, id_question bigint references comp.questions,
    id_expression bigint, nr_order int);
create table comp.event (id bigint primary key, id_domain_value_type bigint not null);
create table comp.manipulation_event (id bigint primary key, id_event bigint references comp.event,
    id_table bigint references comp.system_table, id_action bigint references comp.system_action);
create table comp.event_dispatcher (id bigint primary key, id_question bigint references comp.questions,
    id_db_button bigint references comp.db_button, id_manipulation_event bigint references comp.manipulation_event);

-- Per client session (the client address, as the Java code computes it).
create table comp.consistencies (id bigint primary key, id_domain_value_type bigint not null, id_expression_message bigint);
create table comp.consistencies_session (id bigint primary key default nextval('comp.consistencies_session_seq'),
    id_consistencie bigint references comp.consistencies, session varchar(20), ds_message text);
create table comp.questions_session (id bigint primary key, session varchar(20),
    id_questions_options bigint references comp.questions_options);
create table comp.system_action_session (id_action bigint references comp.system_action, parameters text,
    session varchar(20), nr_order int, status varchar(20));

-- Users, their establishments and profiles, and the modules each profile opens.
create table comp.system_user (id bigint primary key, login varchar(63) not null unique, name varchar(100) not null);
create table comp.establishment (id bigint primary key, name varchar(100) not null);
create table comp.user_establishment (id_user bigint references comp.system_user,
    id_establishment bigint references comp.establishment);
create table comp.profile (id bigint primary key, name varchar(100) not null);
create table comp.user_profile (id_user bigint references comp.system_user, id_profile bigint references comp.profile);
create table comp.profile_module (id_profile bigint references comp.profile, id_module bigint references comp.system_module,
    fl_enabled boolean not null default true);

create function comp.get_session() returns varchar language sql stable as
$$ select substring(cast(inet_client_addr() as character varying) from 1 for 20) $$;

create function comp.get_expression_text(p_id bigint) returns text language sql stable as
$$ select ds_expression from comp.expression where id = p_id $$;

create function comp.get_system_object_name(p_id bigint) returns varchar language sql stable as
$$ select name from comp.system_object where id = p_id $$;

create function comp.get_system_object_schema_name(p_id bigint) returns varchar language sql stable as
$$ select ds.name from comp.system_object so join comp.database_schema ds on ds.id = so.id_database_schema
   where so.id = p_id $$;

create function comp.get_system_action_name(p_id bigint) returns varchar language sql stable as
$$ select name from comp.system_action where id = p_id $$;

create function comp.get_domain_value_text(p_id bigint) returns text language sql stable as
$$ select comp.get_expression_text(id_expression) from comp.domain_value where id = p_id $$;

create function comp.get_comp_attribute_name(p_id bigint) returns varchar language sql stable as
$$ select upper(ta.name) from comp.component_attribute ca join comp.table_attribute ta on ta.id = ca.id_table_attribute
   where ca.id = p_id $$;

create function comp.get_grid_attribute_width(p_id numeric, p_user numeric) returns int language sql stable as
$$ select coalesce((select vl_width from comp.grid_order where id_grid_attribute = p_id and id_user = p_user
   order by id desc limit 1), 100) $$;

create function comp.get_grid_attribute_order(p_id numeric, p_user numeric) returns int language sql stable as
$$ select coalesce((select nr_order from comp.grid_order where id_grid_attribute = p_id and id_user = p_user
   order by id desc limit 1), p_id::int) $$;

-- Reserves p_quantity values of the sequence and returns the first.
create function comp.get_seq_nextval(p_sequence text, p_quantity int, out result_value bigint) language plpgsql as $$
begin
    result_value := nextval(p_sequence::regclass);
    if p_quantity > 1 then
        perform setval(p_sequence::regclass, result_value + p_quantity - 1);
    end if;
end $$;

create function comp.consist(p_id int) returns void language sql as
$$ insert into comp.consistencies_session (id_consistencie, session, ds_message)
   select id, comp.get_session(), comp.get_expression_text(id_expression_message) from comp.consistencies where id = p_id $$;

create function comp.clear_consistencies() returns void language sql as $$
    delete from comp.consistencies_session where session = comp.get_session();
    delete from comp.questions_session where session = comp.get_session();
    delete from comp.system_action_session where session = comp.get_session();
$$;

create function comp.retira_acentos(p_text text) returns text language sql immutable as
$$ select translate(p_text, 'áàâãäéèêëíìîïóòôõöúùûüçñÁÀÂÃÄÉÈÊËÍÌÎÏÓÒÔÕÖÚÙÛÜÇÑ',
                            'aaaaaeeeeiiiiooooouuuucnAAAAAEEEEIIIIOOOOOUUUUCN') $$;

create function comp.consistencies_session_filter_ext_call(p_id bigint) returns boolean language sql stable as
$$ select exists (select 1 from comp.consistencies_session where id = p_id and session = comp.get_session()) $$;

-- Rows the Java code names: consistencies 7 (a delete failed) and 8 (a save failed), both abort (124),
-- and module 32, the consistencies of the session, over comp.consistencies_session.
insert into comp.expression values
    (7, 'Não foi possível excluir o registro.'), (8, 'Não foi possível salvar o registro.'),
    (32, 'Consistências'), (33, 'Mensagem'), (34, 'Código');
insert into comp.consistencies values (7, 124, 7), (8, 124, 8);
insert into comp.database_schema values (32, 'comp');
insert into comp.system_table values (32, 'consistencies_session', 32, null);
insert into comp.table_attribute values
    (32, 32, 'ID', 205, null, null, true, null),
    (33, 32, 'DS_MESSAGE', 202, null, null, false, null),
    (34, 32, 'ID_CONSISTENCIE', 205, null, null, false, null);
insert into comp.integrity values (32, 9);
insert into comp.integrity_attribute values (32, 32, null);
insert into comp.system_module values (32, 32, 300, 600, null, null);
insert into comp.folder values (32, 32, 32, 1, null);
insert into comp.db_visualizer values (32, 32, 102, 32, 115);
insert into comp.folder_child (id, id_folder, id_visualizer, nr_order) values (32, 32, 32, 1);
insert into comp.component_attribute (id, id_visualizer, id_table_attribute, nr_orderby_order) values
    (32, 32, 32, 1), (33, 32, 33, null), (34, 32, 34, null);
insert into comp.grid_attribute values (33, 33, 32, 33), (34, 34, 32, 34);
