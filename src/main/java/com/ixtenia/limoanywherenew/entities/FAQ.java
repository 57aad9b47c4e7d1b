package com.ixtenia.limoanywherenew.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reads Question and Answer from the config JSON into question and answer. db_ID has no
 * annotation, so Gson would use its Java field name.
 */
public class FAQ {

	private long db_ID;
	@SerializedName("Question")
	private String question;
	/**
	 * HTML, rendered with Html.fromHtml.
	 */
	@SerializedName("Answer")
	private String answer;

	public FAQ() {
	}

	public void setDb_ID(long db_ID) {
		this.db_ID = db_ID;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * The question, as shown by the ArrayAdapter of FAQActivity's list.
	 */
	@Override
	public String toString() {
		return question;
	}
}
