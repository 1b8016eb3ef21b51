/*
 * Wraps an SWT button so that switching a toggle off needs confirmation in a dialog, and so that
 * the colours and font it creates are freed with the widget. Callers build it on a parent
 * composite or around an existing Button, then set text and selection through the wrapper.
 * getButton exposes the widget so more listeners can be attached.
 */
package ch.pbz.lotto;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class ColoredButton {
	private Button button;
	private String text;
	
	private Image image;
	
	/**
	 * These are built from Display.getCurrent(), so instances must be created on the SWT UI
	 * thread.
	 */
	private Color textColor = new Color(Display.getCurrent(), 44, 126, 161);
	private Color bgColor = new Color(Display.getCurrent(), 232, 248, 255);
	private Color textColorSel = bgColor;
	private Color bgColorSel = textColor;
	private Font font = new Font(Display.getCurrent(), "Arial", 35, SWT.BOLD);

	private static Color DISABLED_COLOR = new Color(Display.getCurrent(), 128,
			128, 128);
	private static Color DISABLED_COLOR_SHADOW = new Color(Display.getCurrent(), 
			255, 255, 255);
	
	public ColoredButton(Composite parent, int style) {
		this(new Button(parent, style));
	}

	public ColoredButton(Button btn) {
		this.button = btn;
		// Caches the widget's starting text; setText keeps this copy in step with the button.
		text = this.button.getText();
		
		button.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				System.out.println(".widgetDefaultSelected()");
			}
			public void widgetSelected(SelectionEvent e) {
				System.out.println(".widgetSelected() e " + e + " sel=" + button.getSelection()); //$NON-NLS-1$ //$NON-NLS-2$
				// ask before deselecting a button; this prevents accidents.
				if (!button.getSelection()) {
					// An SWT toggle has already changed state when widgetSelected runs, so if the
					// user cancels, setSelection(true) below is what turns the button back on.
					if (!MessageDialog.openConfirm(button.getShell(), "", "Abwählen?")) { //$NON-NLS-1$ //$NON-NLS-2$
						e.doit = false;
						e.detail = SWT.NONE;
						button.setSelection(true);
					} 
				}
			}
		});
		
		// mouse tracking is ignored
		button.addMouseTrackListener(new MouseTrackListener() {

			public void mouseHover(MouseEvent e) {
			}

			public void mouseExit(MouseEvent e) {
			}

			public void mouseEnter(MouseEvent e) {
			}
		});
		
		// The colors and the font belong to this button alone, so they go with it.
		button.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				textColor.dispose();
				bgColor.dispose();
				font.dispose();
			}
		});

	}

	public void setText(String text) {
		// The bold font is applied only here, so a button whose text is never set keeps the
		// default font.
		button.setFont(font);
		button.setText(text);
		this.text = text;
	}

	public void setSelection(boolean selected) {
		// SWT raises no selection event for programmatic changes, so neither the confirm dialog
		// nor other selection listeners run.
		button.setSelection(selected);
	}

	public void setAlignment(int align) {
		button.setAlignment(align);
	}
	
	public Button getButton() {
		return button;
	}
}
