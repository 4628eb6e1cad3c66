/*
 * Shows a modal dialog holding a tree panel built from the current view's drawing, and turns the
 * tree's generated text into one script statement. The dialog stores the result in the outer field
 * that getScriptText returns. setParentScope must be called before getDialog, because whether the
 * scope is blank is passed to the tree panel.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.ui.TreeFigurePanel;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class GetElementByIdWizard implements ScriptWizard {

    private String generatedScript;
    
    private String parentScope;

    public JDialog getDialog(Window owner) {
        // The owner must be a WebSiteCreator, or the cast throws ClassCastException.
        return new GWizard((WebSiteCreator) owner);
    }

    public String getScriptText() {
        return generatedScript;
    }

    /**
     * Incoming text is ignored, so the script always comes from the tree.
     */
    public void setScriptText(String text) {
    }

    public void setParentScope(String text) {
        parentScope = text;
    }

    private class GWizard extends WizardDialog {

        private static final long serialVersionUID = 1L;
        
        private TreeFigurePanel tree;

        public GWizard(WebSiteCreator owner) {
            super(owner, "Get element by id wizard", true);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(buildWizard(), BorderLayout.CENTER);
            getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
        }

        protected JPanel buildWizard() {
            // A scope that is null, empty or only whitespace, such as "  ", passes true.
            tree = new TreeFigurePanel((MyStandardDrawing)WebSiteCreator.getView().drawing(),
                                        parentScope == null || parentScope.trim().equals(""), this);
            return tree;    
        }

        protected void performOk() {
            generateText();
            performCancel();
        }

        private void generateText() {
            // A tree text of X becomes "X;\n".
            generatedScript = tree.getGenerateText() + ";\n";
        }
        
        public void dispose() {
            // The script is also generated when the dialog closes without performOk, as long as
            // the tree panel reports OK.
            if (tree.isOKed()) {
                generateText();
            }
            super.dispose();
        }
        
    }
}
