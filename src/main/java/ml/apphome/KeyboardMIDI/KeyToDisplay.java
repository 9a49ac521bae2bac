package ml.apphome.KeyboardMIDI;

public class KeyToDisplay {

	/**
	 * Velocity 0 means release; any other value counts as a press. Every call colours the key
	 * first, so a release colours and then resets within the same call.
	 */
	public void connect(String note, int velocity) {
		System.out.println("connect - note: " + note + " velocity: " + velocity);
		
		//Create note in ScoreView
		try {
			// Notes with no entry in keyToScore give null, and unboxing it to int throws. Catching
			// that lets keys outside the score range still light up.
			ScoreWindow.createNote(note, ScoreWindow.keyToScore.get(note));
		}catch (NullPointerException e) {
			System.out.println("Note was not in range");
		}

		// If key press -> Change to selected colour
		for (WhiteNoteLabel wnl : App.whiteNoteList) {
			System.out.println("Testing " + note + " with " + wnl.noteName);
			if (wnl.noteName.equals(note)) {
				wnl.changeColour();
				break;
			}
		}

		// Same for black keys
		for (BlackNoteLabel bnl : App.blackNoteList) {
			System.out.println("Testing " + note + " with " + bnl.noteName);
			if (bnl.noteName.equals(note)) {
				bnl.changeColour();
				break;
			}
		}

		// If key release-> Change to Original colour
		// Checking for White key

		if (velocity == 0) {
			ScoreWindow.deleteNote(note);

			for (WhiteNoteLabel wnl : App.whiteNoteList) {
				System.out.println("Testing " + note + " with " + wnl.noteName);
				if (wnl.noteName.equals(note)) {
					wnl.resetColour();
					break;
				}
			}

			// Checking for black key
			for (BlackNoteLabel bnl : App.blackNoteList) {
				if (bnl.noteName.equals(note)) {
					bnl.resetColour();
					break;
				}
			}
		}
	}
}
