/*
 * Builds a new list of the six feedback subjects on each call. Each subject pairs a fixed code
 * with the label shown to the user, and they appear in the order they are added.
 */
package aiuto.app.data;

import aiuto.activity.help.FeedbackSubject;

import java.util.ArrayList;

public class FeedbackSubjectsData {
    public static ArrayList<FeedbackSubject> getFeedbackSubjects() {
        ArrayList<FeedbackSubject> subjects = new ArrayList<FeedbackSubject>();
        
        subjects.add(new FeedbackSubject("FEEDBACK", "General Feedback"));
        subjects.add(new FeedbackSubject("SUGGESTION", "Suggestion"));
        subjects.add(new FeedbackSubject("BUG_REPORT", "Report a Bug"));
        subjects.add(new FeedbackSubject("TYPO", "Typo or Spelling Mistake"));
        subjects.add(new FeedbackSubject("ERR_PRG", "Error in a Program"));
        subjects.add(new FeedbackSubject("ERR_REF", "Error in a Reference"));
        
        return subjects;
    }
}
