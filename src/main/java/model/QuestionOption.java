package model;

/**
 * Uma resposta possível de uma Question (um botão no DBQuestionJD).
 */
public class QuestionOption {

	private Long id;
	private String nomeOpcao;
	private Question question;

	public QuestionOption(Long id, String nomeOpcao, Question question) {
		this.id = id;
		this.nomeOpcao = nomeOpcao;
		this.question = question;
	}

	public Long getId() {
		return id;
	}

	public String getNomeOpcao() {
		return nomeOpcao;
	}
}
