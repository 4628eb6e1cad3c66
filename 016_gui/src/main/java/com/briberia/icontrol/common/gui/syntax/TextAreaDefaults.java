package com.briberia.icontrol.common.gui.syntax;

/**
 * Settings that a new {@link JEditTextArea} takes. They are shared: a caller that wants an editor
 * of its own sets a new document here before creating it, since editors built on the same
 * document edit the same text.
 */
public class TextAreaDefaults {

    private static TextAreaDefaults defaults;

    public SyntaxDocument document;

    public static synchronized TextAreaDefaults getDefaults() {
        if (defaults == null) {
            defaults = new TextAreaDefaults();
            defaults.document = new SyntaxDocument();
        }
        return defaults;
    }
}
