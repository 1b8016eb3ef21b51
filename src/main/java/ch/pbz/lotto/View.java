/*
 * An Eclipse view that shows either a grid of toggle buttons numbered 1 to 90 or a LOTTO banner,
 * and swaps between them on each lotto event from the shared Lotto model. It registers with the
 * model in createPartControl and unregisters in dispose. Each swap disposes the current content
 * composite and builds a new one under the same parent, so toggle state lives in the model and is
 * read back when the grid is rebuilt.
 */
package ch.pbz.lotto;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.Bundle;

/**
 * Multi Purpose View ;-)
 * 
 */
public class View extends ViewPart implements PropertyChangeListener {

	public static final String ID = "Lotto.view"; //$NON-NLS-1$
	private Composite c;
	private GC gc;
	/**
	 * Holds the buttons of the current grid; it is cleared on every rebuild and stays empty while
	 * the banner shows.
	 */
	List<ColoredButton> buttons = new ArrayList<ColoredButton>();
	/**
	 * False while the grid shows; flipped after each rebuild.
	 */
	boolean lottoMode = false;
	private Composite parent;

	private Composite view;
	
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals(Lotto.PROP_RESET)) {
			for (ColoredButton b : buttons) {
				// This does not write to the model, since SWT fires no selection event here;
				// Lotto.reset has already cleared the states.
				b.setSelection(false);
			}
		} else if (e.getPropertyName().equals(Lotto.PROP_LOTTO)) {
			System.out.println("Recreate view"); //$NON-NLS-1$ 
			if (!lottoMode) {
				createLottoMode();
			} else {
				createLottoTable();
			}
			lottoMode = !lottoMode;
		}
	}

	// Path to the icons
	private static final String IMAGES_PATH = "icons/"; //$NON-NLS-1$

	public void createPartControl(Composite parent) {
		this.parent = parent;
		
		Lotto.getInstance().addListener(this);
		
		// init view
		createLottoTable();
		
	}

	private void createLottoTable() {
		// Disposing the old composite also disposes its child buttons, which runs their dispose
		// listeners.
		if (view != null)
			view.dispose();
		
		buttons.clear();
		
		view = new Composite(parent, SWT.NONE);
		
		FillLayout rowLayout = new FillLayout();
		
		view.setLayout(rowLayout);
		
		
		// init buttons
		for (int i=1; i<=10; i++) {
			Composite c = new Composite(view, SWT.NONE);
			FillLayout l = new FillLayout(SWT.VERTICAL);
			l.marginHeight = 3;
			l.marginWidth = 3;
			c.setLayout(l);
			
			for (int j=0; j<=8; j++) {
				ColoredButton b = new ColoredButton(c, SWT.TOGGLE);

				// Column i holds the numbers ending in i: i=3 gives 3, 13, …, 83, and i=10 gives
				// 10, 20, …, 90.
				final int nr = j*10+i;
				b.setText("" + nr); //$NON-NLS-1$
				
				// restore state
				if (Lotto.getInstance().getState()[nr]) {
					b.setSelection(true);
				}
				
				b.getButton().addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						Lotto.getInstance().updateState(nr, ((Button)e.getSource()).getSelection());
					}
				});
				buttons.add(b);
			}
		}
		
		view.layout();
		// The new composite is sized only once the parent lays out again.
		parent.layout();
	}

	/**
	 * Create an image.
	 * 
	 * @param imagePath
	 *            path to the image
	 * @return Image
	 */
	private static Image createImage(String imagePath) {
		Bundle pluginBundle = Platform.getBundle(LottoApplication.PLUGIN_ID);
		// Looks up the file under icons/ inside this plug-in's bundle; the returned Image is new
		// and the caller must dispose it.
		URL imageFileUrl = pluginBundle.getResource(IMAGES_PATH + imagePath);

		return ImageDescriptor.createFromURL(imageFileUrl).createImage();
	}
	
	/**
	 * A static white colour, created once when the class loads.
	 */
	private static Color COLOR = new Color(Display.getCurrent(), 255, 255, 255);
	private void createLottoMode() {
		if (view != null)
			view.dispose();
		buttons.clear();
		
		view = new Composite(parent, SWT.NONE);
	    FillLayout layout = new FillLayout(SWT.VERTICAL);
        // Margins of 250 pixels on the left and right narrow the banner column.
        layout.marginWidth = 250;
        view.setLayout(layout);
        view.setBackground(COLOR);
        
		Label l = new Label(view, SWT.NONE);
        final Image i = createImage("lotto.jpg"); //$NON-NLS-1$
        i.setBackground(COLOR);
        l.setImage(i);
        l.setBackground(COLOR);
        
        l = new Label(view, SWT.NONE);
        l.setBackground(COLOR);
        l.setText("LOTTO"); //$NON-NLS-1$
        final Font f = new Font(Display.getCurrent(), "Arial", 100, SWT.BOLD);
        l.setFont(f);
        // The image and font live until the banner composite is disposed, on the next swap or when
        // the view closes.
        view.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                i.dispose();
                f.dispose();
            }
        });
		
		view.layout();
		parent.layout();
	}
	
	
	public void dispose() {
		// Unregistering first stops the singleton model from calling into a disposed view.
		Lotto.getInstance().removeListener(this);
		super.dispose();
	}
	
	public void setFocus() {
		view.setFocus();
	}
}
