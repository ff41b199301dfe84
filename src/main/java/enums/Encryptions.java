package enums;

/**
 * Criptografia de um atributo ou de uma exportação (id_domain_value_encryption).
 */
public enum Encryptions {
	AES(151L);

	private final Long id;

	Encryptions(Long id) {
		this.id = id;
	}

	public static Encryptions getEncryptionsById(Long id) {
		for (Encryptions encryption : values()) {
			if (encryption.id.equals(id)) {
				return encryption;
			}
		}
		return null;
	}
}
