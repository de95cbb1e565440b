/*
 * Pairs a feedback subject's code with its display name, both fixed at construction and read
 * through getters.
 */
package aiuto.activity.help;

public class FeedbackSubject {
	private String subName = null;
	private String subCode = null;
	
	public FeedbackSubject(String code, String name) {
		this.subName = name;
		this.subCode = code;
	}
	
	public String getSubName() {
		return this.subName;
	}
	
	public String getCode() {
		return this.subCode;
	}
}
