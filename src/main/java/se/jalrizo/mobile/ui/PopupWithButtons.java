package se.jalrizo.mobile.ui;

import org.kalmeo.kuix.widget.PopupBox;

/**
 * A popup of texts and TmCmd buttons, shown by TmAlerts; each of its commands closes it.
 */
public class PopupWithButtons extends PopupBox {
}
