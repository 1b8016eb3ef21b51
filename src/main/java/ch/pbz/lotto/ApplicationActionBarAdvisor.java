/*
 * Builds two menu actions, Lotto and Reset, that call lotto() and reset() on Lotto.getInstance(),
 * and puts both in one top-level Lotto menu. The workbench calls makeActions before fillMenuBar,
 * so both fields are set by the time the menu adds them.
 */
package ch.pbz.lotto;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Puts the actions "Lotto" and "Reset" in the window's menu.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	private IAction lottoAction;
	private IAction resetAction;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	protected void makeActions(IWorkbenchWindow window) {
		// Each run looks up the instance again, so the action holds no reference of its own to it.
		lottoAction = new Action("Lotto") { //$NON-NLS-1$
			public void run() {
				Lotto.getInstance().lotto();
			}
		};
		resetAction = new Action("Reset") { //$NON-NLS-1$
			public void run() {
				Lotto.getInstance().reset();
			}
		};
	}

	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager menu = new MenuManager("Lotto"); //$NON-NLS-1$
		menu.add(lottoAction);
		menu.add(resetAction);
		menuBar.add(menu);
	}
}
