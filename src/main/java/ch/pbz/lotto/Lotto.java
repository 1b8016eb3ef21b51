/*
 * A process-wide singleton shared by every view. Views write each number's toggle state into one
 * array indexed directly by number, and they listen for its two property events.
 */
package ch.pbz.lotto;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holds the state of the number buttons and notifies listeners
 * on reset and on lotto.
 * 
 */
public class Lotto {

	public static final String PROP_RESET = "reset"; //$NON-NLS-1$
	public static final String PROP_LOTTO = "lotto"; //$NON-NLS-1$
	private static Lotto instance = new Lotto();
	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	/**
	 * Sized 91 so that numbers 1 to 90 index directly; reset clears only slots 1 to 90.
	 */
	private boolean[] states = new boolean[91];

	private Lotto() {}

	public static Lotto getInstance() {
		return instance;
	}
	
	public boolean[] getState() {
		// Returns the live array, so a caller's writes change the shared state.
		return states;
	}
	
	public void updateState(int nr, boolean state) {
		System.out.println("Lotto.updateState() Updating state of nr " + nr + " to " + state + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// An nr outside 0 to 90 throws ArrayIndexOutOfBoundsException.
		states[nr] = state;
	}
	
	public void lotto() {
		// PropertyChangeSupport holds back an event only when old and new values are equal and
		// non-null, so with nulls every call fires.
		support.firePropertyChange(PROP_LOTTO, null, null);
		System.out.println("lotto"); //$NON-NLS-1$
	}
	
	public void reset() {
		for (int i=1; i<=90; i++) {
			states[i] = false;
		}
		support.firePropertyChange(PROP_RESET, null, null);
	}
	
	public void addListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}
	
	public void removeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}
	
	
}
