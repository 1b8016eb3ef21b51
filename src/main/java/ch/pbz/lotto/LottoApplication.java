/*
 * Application entry point: creates the SWT display, runs the workbench on it with
 * ApplicationWorkbenchAdvisor, and returns EXIT_RESTART for a restart request and EXIT_OK
 * otherwise. stop closes the workbench from whatever thread calls it.
 */
package ch.pbz.lotto;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * The program's start: runs the workbench until its last window closes.
 */
public class LottoApplication implements IApplication {

	/**
	 * The plug-in's Bundle-SymbolicName.
	 */
	public static final String PLUGIN_ID = "Lotto"; //$NON-NLS-1$

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			if (PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor()) == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			}
			return IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// syncExec runs the close on the display's thread; the isDisposed check skips it once
		// start has already disposed the display.
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed())
					workbench.close();
			}
		});
	}
}
