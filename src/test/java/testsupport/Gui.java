package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/**
 * Finds components in the open windows and runs code on the event thread, as a user's clicks do.
 */
public class Gui {

	public static <T> T onEdt(Callable<T> callable) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(callable.call());
			} catch (Exception ex) {
				error.set(ex);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	public static void run(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	/**
	 * For a click that opens a modal dialog: it returns at once, while the dialog blocks the event
	 * thread until answered.
	 */
	public static void later(Runnable runnable) {
		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Presses the key with the modifiers on the component; call it on the event thread. The event
	 * gives its key code as its extended key code, as a keyboard's does, so Swing looks up its key
	 * bindings once, under that key.
	 */
	public static void press(Component target, int code, int modifiers) {
		target.dispatchEvent(new java.awt.event.KeyEvent(target, java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code,
				java.awt.event.KeyEvent.CHAR_UNDEFINED) {
			@Override
			public int getExtendedKeyCode() {
				return getKeyCode();
			}
		});
	}

	public static <T> List<T> find(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	private static <T> void collect(Component component, Class<T> type, List<T> found) {
		if (type.isInstance(component)) {
			found.add(type.cast(component));
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				collect(child, type, found);
			}
		}
	}

	public static List<Window> showing() {
		List<Window> windows = new ArrayList<Window>();
		for (Window window : Window.getWindows()) {
			if (window.isShowing()) {
				windows.add(window);
			}
		}
		return windows;
	}

	/**
	 * Waits until a window of the type whose title contains the text shows, then returns it.
	 */
	public static <W extends Window> W waitWindow(Class<W> type, String title) throws Exception {
		for (int i = 0; i < 100; i++) {
			W window = onEdt(() -> {
				for (Window w : showing()) {
					String t = w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : ((java.awt.Dialog) w).getTitle();
					if (type.isInstance(w) && t != null && t.contains(title)) {
						return type.cast(w);
					}
				}
				return null;
			});
			if (window != null) {
				return window;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + title);
	}

	/**
	 * Waits for a dialog showing a button with the caption and clicks it, as the user answers;
	 * returns the texts of the labels and text areas the dialog showed.
	 */
	public static String answer(String caption) throws Exception {
		for (int i = 0; i < 100; i++) {
			String shown = onEdt(() -> {
				for (Window w : showing()) {
					if (w instanceof javax.swing.JDialog) {
						for (javax.swing.JButton button : find(w, javax.swing.JButton.class)) {
							if (caption.equals(button.getText())) {
								StringBuilder texts = new StringBuilder();
								for (javax.swing.JLabel label : find(w, javax.swing.JLabel.class)) {
									texts.append(label.getText()).append('\n');
								}
								for (javax.swing.text.JTextComponent text : find(w, javax.swing.text.JTextComponent.class)) {
									texts.append(text.getText()).append('\n');
								}
								button.doClick();
								return texts.toString();
							}
						}
					}
				}
				return null;
			});
			if (shown != null) {
				run(() -> { });
				return shown;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + caption);
	}

	public static void closeAll() throws Exception {
		run(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}
}
