/*
 * Runs JUnit tests against the real program. The custom runner boots an OSGi framework from the
 * build's config.ini, loads the test class again through the Lotto bundle so it uses the plug-in's
 * own classes, and starts the application on a background thread. waitForWindow then polls until a
 * window exists. Each test body runs on the UI thread through ui and drives the widgets by firing
 * SWT events. display, page and view are static and shared by all tests.
 */
package ch.pbz.lotto;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.osgi.framework.Bundle;

/**
 * Uses the program through its window, started as its start does, in the real framework and
 * workbench: the tests run inside the plug-in.
 */
@RunWith(LottoTest.InProgram.class)
public class LottoTest {

	public static class InProgram extends BlockJUnit4ClassRunner {
		public InProgram(Class<?> test) throws Exception {
			// JUnit receives the class loaded by the bundle, so it instantiates and runs that
			// copy, not the one on the launcher's class path.
			super(start(test));
		}

		private static Class<?> start(Class<?> test) throws Exception {
			Properties config = new Properties();
			config.load(new FileInputStream("target/configuration/config.ini"));
			config.put("osgi.dev", "target/classes,target/test-classes");
			config.put("osgi.parentClassloader", "app");
			// Boot delegation lets the bundle-loaded test class take JUnit from the parent (app)
			// loader, so its annotations and Assert are the same classes the runner uses.
			config.put("org.osgi.framework.bootdelegation", "org.junit.*");
			config.put("osgi.configuration.area", "target/test-configuration");
			config.put("osgi.instance.area", "target/test-workspace");
			config.put("osgi.clean", "true");
			EclipseStarter.setInitialProperties((Map) config);
			Bundle lotto = null;
			// Fresh configuration and instance areas, osgi.clean and -clearPersistedState make the
			// window open with the default layout. If no bundle named Lotto is found, lotto stays
			// null and loadClass throws NullPointerException.
			for (Bundle b : EclipseStarter.startup(new String[] { "-clearPersistedState" }, null).getBundles())
				if ("Lotto".equals(b.getSymbolicName()))
					lotto = b;
			// EclipseStarter.run blocks until the application ends, so it gets its own thread and
			// the constructor can return to JUnit.
			new Thread(new Runnable() {
				public void run() {
					try {
						EclipseStarter.run(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			return lotto.loadClass(test.getName());
		}
	}

	private static Display display;
	private static IWorkbenchPage page;
	private static View view;
	private static boolean asked;

	@BeforeClass
	public static void waitForWindow() throws Exception {
		// Polls every 100 ms, at most 600 times (about a minute), and then carries on even if no
		// window appeared.
		for (int i = 0; i < 600 && !(PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0); i++)
			Thread.sleep(100);
		display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				view = (View) page.findView(View.ID);
				// An exception in a listener fails the test, where the workbench would only log it.
				display.setRuntimeExceptionHandler(new Consumer<RuntimeException>() {
					public void accept(RuntimeException e) {
						throw e;
					}
				});
			}
		});
	}

	@AfterClass
	public static void closeWindow() {
		// Closing the workbench lets EclipseStarter.run return on its background thread.
		display.syncExec(new Runnable() {
			public void run() {
				PlatformUI.getWorkbench().close();
			}
		});
	}

	@Test
	public void startShowsTheNumberTableInTheLottoPerspective() throws Throwable {
		ui(new Runnable() {
			public void run() {
				assertEquals("Lotto.perspective", page.getPerspective().getId());
				assertEquals(90, view.buttons.size());
				for (int nr = 1; nr <= 90; nr++)
					assertEquals("" + nr, button(nr).getText());
			}
		});
	}

	@Test
	public void clickMarksANumber() throws Throwable {
		ui(new Runnable() {
			public void run() {
				click(12, null);
				assertTrue(button(12).getSelection());
				assertTrue(Lotto.getInstance().getState()[12]);
			}
		});
	}

	@Test
	public void clickOnAMarkedNumberAsksBeforeItUnmarks() throws Throwable {
		ui(new Runnable() {
			public void run() {
				click(23, null);
				// Cancel must keep the mark, and asked shows that the confirmation dialog was
				// found.
				click(23, IDialogConstants.CANCEL_LABEL);
				assertTrue(asked);
				assertTrue(button(23).getSelection());
				assertTrue(Lotto.getInstance().getState()[23]);
				click(23, IDialogConstants.OK_LABEL);
				assertTrue(asked);
				assertFalse(button(23).getSelection());
				assertFalse(Lotto.getInstance().getState()[23]);
			}
		});
	}

	@Test
	public void menuLottoShowsTheLottoScreenAndBack() throws Throwable {
		ui(new Runnable() {
			public void run() {
				click(7, null);
				Font font = button(7).getFont();
				menu("Lotto");
				// Switching to the Lotto screen must dispose the number buttons' font and empty
				// the list.
				assertTrue(view.buttons.isEmpty() && font.isDisposed());
				Control text = find(page.getWorkbenchWindow().getShell(), "LOTTO");
				// The picture is taken to be the first child of the composite that holds the LOTTO
				// text.
				Image image = ((Label) text.getParent().getChildren()[0]).getImage();
				assertEquals(new ImageData("icons/lotto.jpg").width, image.getBounds().width);
				menu("Lotto");
				assertTrue(button(7).getSelection());
			}
		});
	}

	@Test
	public void menuResetUnmarksEveryNumberOnBothScreens() throws Throwable {
		ui(new Runnable() {
			public void run() {
				click(5, null);
				menu("Reset");
				assertFalse(button(5).getSelection());
				click(15, null);
				// Reset while the Lotto screen is shown must also clear the marks shown after
				// switching back.
				menu("Lotto");
				menu("Reset");
				menu("Lotto");
				for (int nr = 1; nr <= 90; nr++)
					assertFalse(button(nr).getSelection() || Lotto.getInstance().getState()[nr]);
				// A closed view no longer follows Reset and Lotto.
				page.hideView(view);
				menu("Reset");
				menu("Lotto");
				// Hiding disposed the view, so the view reopened by the reset is found again for
				// later tests.
				page.resetPerspective();
				view = (View) page.findView(View.ID);
			}
		});
	}

	/**
	 * Runs a test on the window's thread, where the workbench would only log its failure.
	 */
	private static void ui(final Runnable test) throws Throwable {
		// A one-element array carries the throwable out of the runnable, because it can only use
		// effectively final locals. Rethrowing it on the test thread lets JUnit report the
		// assertion.
		final Throwable[] failure = new Throwable[1];
		display.syncExec(new Runnable() {
			public void run() {
				try {
					test.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	private static Control find(Control control, String text) {
		// Searches depth first and returns the first Label or Button whose text matches exactly,
		// or null if there is none.
		if (control instanceof Label && text.equals(((Label) control).getText())
				|| control instanceof Button && text.equals(((Button) control).getText()))
			return control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Control found = find(child, text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static Button button(int nr) {
		// Maps a number from 1 to 90 to its list index, with nine entries for each value of
		// (nr-1)%10. For example 12 gives 1*9+1=10 and 90 gives 9*9+8=89.
		return view.buttons.get((nr - 1) % 10 * 9 + (nr - 1) / 10).getButton();
	}

	/**
	 * Clicks a number as the mouse does; the answer, if any, is given in the dialog that opens.
	 */
	private static void click(int nr, final String answer) {
		asked = false;
		if (answer != null)
			display.asyncExec(new Runnable() {
				public void run() {
					Shell dialog = display.getShells()[display.getShells().length - 1];
					asked = find(dialog, "Abwählen?") != null;
					find(dialog, answer).notifyListeners(SWT.Selection, new Event());
				}
			});
		Button b = button(nr);
		// Flips the selection first, as a mouse click on a toggle button does, so the listener
		// sees the new state.
		b.setSelection(!b.getSelection());
		b.notifyListeners(SWT.Selection, new Event());
	}

	private static void menu(String label) {
		Menu menu = page.getWorkbenchWindow().getShell().getMenuBar().getItem(0).getMenu();
		// SWT.Show lets the menu manager fill in the items before they are searched. Item 0 of the
		// menu bar is taken as the Lotto menu.
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems())
			if (label.equals(item.getText()))
				item.notifyListeners(SWT.Selection, new Event());
	}
}
