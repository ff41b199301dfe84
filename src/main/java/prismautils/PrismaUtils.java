package prismautils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Utilitários comuns: tratamento de erros, texto do registro para as funções do banco, binds e
 * máscaras.
 */
public class PrismaUtils {

	private static final Pattern BIND = Pattern.compile("(?<![:\\w]):([A-Za-z_][A-Za-z0-9_]*)");

	public static void tratarException(Exception ex) {
		tratarException(ex, false);
	}

	/**
	 * Imprime o erro e, com exibir, mostra a mensagem ao usuário.
	 */
	public static void tratarException(Exception ex, boolean exibir) {
		ex.printStackTrace();
		if (exibir) {
			JOptionPane.showMessageDialog(null, String.valueOf(ex.getMessage()), "Erro", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * O registro como objeto JSON: números e booleanos sem aspas, datas como 'yyyy-MM-dd HH:mm:ss',
	 * byte[] em Base64 e o resto como texto. As aspas simples ficam para quem chama.
	 */
	public static String hashMapToRecord(Map values) {
		StringBuilder record = new StringBuilder("{");
		for (Object key : values.keySet()) {
			if (record.length() > 1) {
				record.append(",");
			}
			record.append(jsonString(String.valueOf(key))).append(":");
			Object value = values.get(key);
			if (value == null || value instanceof Number || value instanceof Boolean) {
				record.append(value);
			} else if (value instanceof Date) {
				record.append(jsonString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value)));
			} else if (value instanceof byte[]) {
				record.append(jsonString(Base64.getEncoder().encodeToString((byte[]) value)));
			} else {
				record.append(jsonString(value.toString()));
			}
		}
		return record.append("}").toString();
	}

	private static String jsonString(String text) {
		StringBuilder json = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				json.append('\\').append(c);
			} else if (c < ' ') {
				json.append(String.format("\\u%04x", (int) c));
			} else {
				json.append(c);
			}
		}
		return json.append('"').toString();
	}

	/**
	 * O valor como literal SQL, com as aspas simples dobradas; null fica null.
	 */
	public static String literal(Object valor) {
		return valor == null ? "null" : "'" + valor.toString().replace("'", "''") + "'";
	}

	/**
	 * Os nomes dos binds ":NOME" na ordem em que aparecem, ou null quando não há nenhum. Casts
	 * "::tipo" não contam.
	 */
	public static String[] getBinds(String sql) {
		List<String> binds = new ArrayList<String>();
		Matcher matcher = BIND.matcher(sql);
		while (matcher.find()) {
			binds.add(matcher.group(1));
		}
		return binds.isEmpty() ? null : binds.toArray(new String[0]);
	}

	public static String removerAcentos(String texto) {
		if (texto == null) {
			return null;
		}
		return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	public static String getMontarMascara(int quantidade, String caractere) {
		StringBuilder mascara = new StringBuilder();
		for (int i = 0; i < quantidade; i++) {
			mascara.append(caractere);
		}
		return mascara.toString();
	}

	public static boolean contemNumero(String texto) {
		return texto != null && texto.matches("(?s).*\\d.*");
	}

	public static void escreverArquivo(String conteudo, File arquivo) throws IOException {
		Files.write(arquivo.toPath(), conteudo.getBytes(StandardCharsets.UTF_8));
	}
}
