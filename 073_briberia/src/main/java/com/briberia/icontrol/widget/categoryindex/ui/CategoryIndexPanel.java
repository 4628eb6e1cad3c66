/*
 * Panel for walking a category tree by typing name prefixes on a keypad or keyboard, or by
 * clicking category buttons, then taking the value of the reached node. Its state is the current
 * node plus the digits typed since reaching it. The header shows source, preset (current full name
 * plus pending digits) and destination. The centre holds a card stack of category pages, one per
 * node that has subcategories plus a blank page, in a scroll pane beside the keypad. Every input
 * ends in setSelection or updateSelection, which refresh the preset text, the shown page, button
 * colours and enabled states. The owner must call initDialog for keyboard input and
 * updateSelection once for the first enabled states.
 */
package com.briberia.icontrol.widget.categoryindex.ui;

import com.briberia.icontrol.widget.categoryindex.CategoryIndexNode;
import com.briberia.icontrol.widget.categoryindex.PathNormalizer;
import com.briberia.icontrol.widget.util.Colors;
import com.briberia.icontrol.widget.util.HasFixedColors;
import com.briberia.icontrol.widget.util.KXDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CategoryIndexPanel<T> extends JPanel {
    protected static final Log log = LogFactory.getLog(CategoryIndexPanel.class);

    // we track the selected node.

    // general layout: 
    // left: categories
    // right: number pad
    private static final String EMPTY_CATEGORY_PAGE_ID = "\0";

    private static final String FORWARD_ARROW = "\u25ba";

    private static final String BACK_ARROW = "\u25c4";

    private final static String HTML_COLOR_WHITE = Colors.htmlColor(Colors.WHITE);
    private final static String HTML_COLOR_GRAY = Colors.htmlColor(Colors.GRAY);
    /**
     * Width of every category grid; rows are derived from it in initCategoryPanel.
     */
    private static final int CATEGORY_COLUMNS = 3;

    private final CategoryIndexNode<T> root;

    private final InformationLabel sourceLabel;
    private final InformationLabel destLabel;
    private final InformationLabel selection;

    private static final String SOURCE_LABEL = "Src";
    private static final String PRESET_LABEL = "Pst";
    private static final String DESTINATION_LABEL = "Dest";

    private final JPanel centerPanel;
    /**
     * Card stack holding one page per node that has subcategories, keyed by the node's full name,
     * plus the blank page.
     */
    private final ScrollPaneWidthTrackingPanel categoryPanelStack;
    private final JPanel selectionPanelStack;
    private final JPanel headerPanel;
    private final JPanel digitPanel;
    private final CardLayout cardLayout;
    private final JScrollPane categoryScroll;
    private final List<DigitButton> digitButtons;
    /**
     * The same page objects as the card stack, keyed by full name, so the buttons of the shown
     * page can be reached for recolouring.
     */
    private final Map<String, JPanel> categoryPanels;

    /**
     * Always holds what getNextSelectNode returned for the node passed to setSelection (or for the
     * root at construction), not necessarily that node itself.
     */
    private CategoryIndexNode<T> current;
    private PathNormalizer<T> normalizer;
    /**
     * Characters typed since current was reached that do not yet resolve to a child; every
     * setSelection resets it to empty.
     */
    private String digits;

    // buttons
    private JButton back;
    private JButton clear;
    private JButton forward;
    private JButton take;

    public T getSelection() {
        // Pending digits that exactly name a child are committed first, so this call can change
        // current; null means the reached node has no value.
        forward();
        if (current.hasValue()) {
            return current.getNodeValue();
        } else {
            return null;
        }
    }

    public CategoryIndexPanel(PathNormalizer<T> normalizer, CategoryIndexNode<T> root, String destination, T source) {
        this.root = root;

        this.normalizer = normalizer;

        this.categoryPanels = new HashMap<String, JPanel>();

        current = root.getNextSelectNode();
        digits = "";

        this.digitButtons = new ArrayList<DigitButton>();
        this.digitPanel = new JPanel();
        initDigitPanel();

        setLayout(new BorderLayout());

        headerPanel = new JPanel(new GridLayout(0, 1));

        headerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Colors.WHITE), BorderFactory.createLineBorder(Colors.BLACK)));

        sourceLabel = new InformationLabel(SOURCE_LABEL, "");
        // Runs after normalizer is assigned, since setSource formats the source through it.
        setSource(source);

        headerPanel.add(sourceLabel);

        CardLayout selectionPanelStackCardLayout = new CardLayout();

        selectionPanelStack = new JPanel(selectionPanelStackCardLayout);

        selection = new PresetInformationLabel(PRESET_LABEL, "");

        selectionPanelStack.add(selection, "selection");

        String longestFullNameInTree = root.getLongestFullNameInTree() + "   "; // add a bit of space at the end
        // CardLayout sizes itself to its largest card, so this never-shown card reserves room for
        // the longest path in the tree and the header keeps its width as the selection changes.
        selectionPanelStack.add(new PresetInformationLabel(PRESET_LABEL, longestFullNameInTree), "");
        selectionPanelStackCardLayout.show(selectionPanelStack, "selection");

        headerPanel.add(selectionPanelStack);
        destLabel = new InformationLabel(DESTINATION_LABEL, destination);
        headerPanel.add(destLabel);

        add(headerPanel, BorderLayout.NORTH);

        centerPanel = new JPanel(new BorderLayout());
        add(centerPanel, BorderLayout.CENTER);

        cardLayout = new CardLayout();
        categoryPanelStack = new ScrollPaneWidthTrackingPanel(cardLayout);
        // The blank page is added first, so the component count minus one below is the number of
        // category pages.
        categoryPanelStack.add(new JPanel(), EMPTY_CATEGORY_PAGE_ID);
        log.debug("Building category stack...");
        initCategoryStack(root);
        log.debug("Category stack built.");

        categoryScroll = new JScrollPane(categoryPanelStack, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        int categoryCount = categoryPanelStack.getComponentCount() - 1;

        // With no category pages there is nothing to scroll, so the keypad takes the centre
        // instead.
        if (categoryCount != 0) {
            centerPanel.add(categoryScroll, BorderLayout.CENTER);
            centerPanel.add(digitPanel, BorderLayout.EAST);
        } else {
            centerPanel.add(digitPanel, BorderLayout.CENTER);
        }

        selectCategoryPanel();
    }

    public void initDialog(KXDialog dialog) {

        // Keys go through the installed listener: Backspace or Left goes back, Space or Right goes
        // forward, Delete returns to the root, and digit characters are typed; letters A to F are
        // reachable only through the keypad buttons.
        KXDialog.removeFocusable(dialog);

        KXDialog.installKeyListener(dialog, new NumericalRcpKeyAdapter(new KeyAdapter() {
            public void keyPressed(KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE || keyEvent.getKeyCode() == KeyEvent.VK_LEFT) {
                    back();
                } else if (keyEvent.getKeyCode() == KeyEvent.VK_SPACE || keyEvent.getKeyCode() == KeyEvent.VK_RIGHT) {
                    forward();
                } else if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
                    setSelection(root);
                } else if (Character.isDigit(keyEvent.getKeyChar())) {
                    selectDigit(String.valueOf(keyEvent.getKeyChar()));
                }
            }
        }));
    }

    private void back() {
        // At the root nothing happens; with digits pending only those are dropped; otherwise the
        // selection moves to the previous select node.
        if (!current.isRoot()) {
            if (digits.length() > 0) {
                digits = "";
                updateSelection();
            } else {
                setSelection(current.getPreviousSelectNode());
            }
        }
    }

    private void forward() {
        // A node that has a value is final, so forward stops there; otherwise it moves only when
        // the pending digits name a child that getChildByName finds.
        if (current.hasValue()) {
            return;
        }

        CategoryIndexNode<T> node = current.getChildByName(digits);

        if (node != null) {
            setSelection(node);
            return;
        }
    }

    private void initDigitPanel() {
        JPanel digitInnerPanelContent = new JPanel();

        // Six rows of three: the fifteen buttons 1 to 9 and A to F fill the first five rows, then
        // back, 0 and Take fill the last.
        digitInnerPanelContent.setLayout(new GridLayout(6, 3));

        JPanel digitCentringPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

        digitCentringPanel.add(digitInnerPanelContent);

        digitPanel.setLayout(new BorderLayout());
        digitPanel.add(digitCentringPanel, BorderLayout.NORTH);

        back = new GrayButton(BACK_ARROW);
        back.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                back();
            }
        });

        forward = new GrayButton(FORWARD_ARROW);
        forward.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                forward();
            }
        });

        clear = new GrayButton("Clear");
        clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                digits = "";

                if (current.getParent() != null) {
                    setSelection(root);
                } else {
                    updateSelection();
                }
            }
        });

        take = new RedButton("Take");
        // Gives Take the mnemonic T, its first letter.
        take.setMnemonic(take.getText().charAt(0));

        digitButtons.add(new DigitButton("1"));
        digitButtons.add(new DigitButton("2"));
        digitButtons.add(new DigitButton("3"));

        digitButtons.add(new DigitButton("4"));
        digitButtons.add(new DigitButton("5"));
        digitButtons.add(new DigitButton("6"));

        digitButtons.add(new DigitButton("7"));
        digitButtons.add(new DigitButton("8"));
        digitButtons.add(new DigitButton("9"));

        digitButtons.add(new DigitButton("A"));
        digitButtons.add(new DigitButton("B"));
        digitButtons.add(new DigitButton("C"));

        digitButtons.add(new DigitButton("D"));
        digitButtons.add(new DigitButton("E"));
        digitButtons.add(new DigitButton("F"));

        for (DigitButton digitButton : digitButtons) {
            digitInnerPanelContent.add(digitButton);
        }

        DigitButton zero = new DigitButton("0");
        // Zero joins the list after the loop, so it is not placed in the first five rows but still
        // gets update calls in updateSelection.
        digitButtons.add(zero);

        digitInnerPanelContent.add(back);

        digitInnerPanelContent.add(zero);

        digitInnerPanelContent.add(take);
    }

    public void updateSelection() {
        // updated the visuals

        this.selection.setText(current.getFullName() + digits);

        selectCategoryPanel();

        for (DigitButton digitButton : digitButtons) {
            digitButton.update();
        }

        boolean enabled;

        // Back and clear are enabled when digits are pending, or when current is not the root and
        // stepping back would not lead straight to current again: if the previous select node's
        // next select node is current, going back would land on the same node.
        enabled = (current != root && !(current.getPreviousSelectNode().getNextSelectNode() == current)) || digits.length() > 0;
        back.setEnabled(enabled);
        clear.setEnabled(enabled);

        // Forward is offered only when the pending digits name a child exactly.
        forward.setEnabled((current.getChildByName(digits) != null));

        // Take is enabled when current has a value and nothing is typed, or when the typed digits
        // name a child that has a value, because getSelection then moves forward into that child.
        take.setEnabled((current.hasValue() && digits.length() == 0) || (current.getChildByName(digits) != null && current.getChildByName(digits).hasValue()));
    }

    public void setSelection(CategoryIndexNode<T> node) {
        this.digits = "";
        // The stored node is what getNextSelectNode returns, so clicking a node can land further
        // down the tree.
        this.current = node.getNextSelectNode();
        updateSelection();
    }

    public void initCategoryPanel(JPanel categoryPanel, CategoryIndexNode<T> node) {
        categoryPanel.removeAll();

        List<CategoryIndexNode<T>> categories = node.getCategories();

        // Rows are the category count divided by three, rounded up, with at least four; for
        // example 7 categories give 2, plus 1 for the remainder, which is raised to 4, while 14
        // give 4 plus 1, so 5.
        int rows = categories.size() / CATEGORY_COLUMNS;

        if (categories.size() % CATEGORY_COLUMNS != 0) {
            rows++;
        }

        if (rows < 4) {
            rows = 4;
        }

        GridLayout layout = new GridLayout(rows, CATEGORY_COLUMNS);
        categoryPanel.setLayout(layout);

        for (CategoryIndexNode<T> category : categories) {
            CategoryIndexButton button = new CategoryIndexButton(this, category);
            categoryPanel.add(button);
        }
    }

    public void selectCategoryPanel() {
        String category = EMPTY_CATEGORY_PAGE_ID;

        // if current node has less than two children, we
        // don't show this level.
        if (current.getCategories().size() <= 1) {
            CategoryIndexNode<T> parentCategory = current;

            // Walks up while a level has at most one category; the walk stops at a node with two
            // or more categories or at one whose isRoot is true. For example, a current node with
            // one child under a parent with three shows the parent's page.
            while (parentCategory.getCategories().size() <= 1 && !parentCategory.isRoot()) {
                parentCategory = parentCategory.getParent();
            }

            // Only a stopping node with no categories gives the blank page; a node reached through
            // the two-or-more rule always has a page.
            if (parentCategory.getCategories().size() == 0) {
                cardLayout.show(categoryPanelStack, EMPTY_CATEGORY_PAGE_ID);
            } else {
                category = parentCategory.getFullName();
                cardLayout.show(categoryPanelStack, category);
            }
        } else {
            category = current.getFullName();
            cardLayout.show(categoryPanelStack, category);
        }

        if (!category.equals(EMPTY_CATEGORY_PAGE_ID)) {
            // update the color of each buttons.
            JPanel page = categoryPanels.get(category);

            if (page != null) {
                for (Component button : page.getComponents()) {
                    // The cast holds because initCategoryPanel adds only CategoryIndexButtons to a
                    // page.
                    CategoryIndexButton categoryIndexButton = (CategoryIndexButton) button;
                    categoryIndexButton.repaintIfNeeded();
                }
            }
        }
    }

    public void initCategoryStack(CategoryIndexNode<T> category) {
        // Pre-order walk over the whole tree: each node with subcategories gets its page before
        // its children are visited.
        if (category.getCategories().size() != 0) { // only nodes with
                                                    // sub-categories get a page
            JPanel panel = new JPanel();
            initCategoryPanel(panel, category);
            categoryPanelStack.add(panel, category.getFullName());

            categoryPanels.put(category.getFullName(), panel);
        }

        for (CategoryIndexNode<T> child : category.getCategories()) {
            initCategoryStack(child);
        }
    }

    public JButton getTakeButton() {
        return take;
    }

    /**
     * Keypad key that types its own character; update enables it only while appending that
     * character still matches the start of some child's name.
     */
    private class DigitButton extends GrayButton implements ActionListener {
        private final String value;

        public DigitButton(String value) {
            super(value);
            this.value = value;
            this.addActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            selectDigit(value);
        }

        public void update() {
            boolean enabled = isDigitEnabled(value);
            this.setEnabled(enabled);
        }
    }

    private void selectDigit(String digit) {
        // The keyboard path reaches this without any button state, so a character matching no
        // child is dropped here.
        if (!isDigitEnabled(digit)) {
            return;
        }

        digits = digits + digit;

        // if only one child starts with the digits
        if (current.countChildStartingWith(digits) == 1) {
            CategoryIndexNode<T> node = current.getChildByName(digits);
            if (node != null) {
                setSelection(node);
                return;
            }
        }

        updateSelection();
    }

    private boolean isDigitEnabled(String digit) {
        String newDigits = digits + digit;
        // Checks the extended prefix, so a character is enabled only when it keeps at least one
        // child reachable.
        return current.hasChildStartingWithDigit(newDigits);
    }

    public CategoryIndexNode<T> getCurrent() {
        return current;
    }

    /**
     * Header line rendered as HTML: a gray "label: " prefix, then the text split on slashes.
     * Leading empty parts are skipped, inner parts are gray and joined with " / ", and the last
     * part is white. For example, "/A/B" splits into "", "A" and "B", giving gray "A / " and white
     * "B".
     */
    private static class InformationLabel extends JLabel implements HasFixedColors {
        // label: text
        public final String label;

        public InformationLabel(String label, String text) {
            this.label = label;
            setText(text);

            setOpaque(true);
            setBackground(Colors.DARKER_GRAY);
            setFocusable(false);
            setFont(getFont().deriveFont(Font.BOLD));

            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Colors.GRAY, 1), BorderFactory.createEmptyBorder(2, 4, 2, 2)));
        }

        public void setText(String text) {
            // Null text is shown as an empty value after the prefix.
            if (text == null) {
                text = "";
            }

            StringBuffer buffer = new StringBuffer();

            buffer.append("<html>");

            buffer.append("<font color=\"" + HTML_COLOR_GRAY + "\">");
            buffer.append(label + ": ");
            buffer.append("</font>");

            boolean textStarted = false;

            // String.split drops trailing empty strings, so "A/" yields only "A", which is then
            // drawn white as the last part.
            String[] parts = text.split("/");

            for (int i = 0; i < parts.length; i++) {
                boolean last = i == parts.length - 1;
                String part = parts[i];

                if (!textStarted && part.length() != 0) {
                    textStarted = true;
                }

                if (textStarted) {
                    String color = (last ? HTML_COLOR_WHITE : HTML_COLOR_GRAY);

                    buffer.append("<font color=\"" + color + "\">");
                    buffer.append(part);

                    if (!last) {
                        buffer.append(" / ");
                    }

                    buffer.append("</font>");
                }
            }

            buffer.append("</html>");

            super.setText(buffer.toString());
        }
    }

    private static class PresetInformationLabel extends InformationLabel {
        public PresetInformationLabel(String label, String text) {
            super(label, text);
            // The preset line gets a black background, setting it apart from the gray source and
            // destination lines.
            setBackground(Colors.BLACK);
        }
    }

    public void setSource(T source) {
        // A source is shown through the normalizer's path text; a null source leaves the value
        // blank.
        if (source != null) {
            sourceLabel.setText(normalizer.getNormalizedPath(source));
        } else {
            sourceLabel.setText("");
        }
    }

    public void setDestination(String destination) {
        // A null or empty destination leaves the value blank.
        if (destination == null || destination.length() == 0) {
            destLabel.setText("");
        } else {
            destLabel.setText(destination);
        }
    }

    /**
     * Scroll view of the category stack: it always tracks the viewport width, so pages never
     * scroll sideways. It tracks the height only when shorter than the viewport, so short pages
     * stretch to fill it and tall ones scroll.
     */
    public class ScrollPaneWidthTrackingPanel extends JPanel implements Scrollable {
        public ScrollPaneWidthTrackingPanel(LayoutManager layoutManager) {
            super(layoutManager);
        }

        public Dimension getPreferredScrollableViewportSize() {
            return this.getPreferredSize();
        }

        public boolean getScrollableTracksViewportHeight() {
            if (this.getParent() instanceof JViewport) {
                JViewport viewport = (JViewport) this.getParent();
                return (this.getPreferredSize().height < viewport.getHeight());
            }

            return false;
        }

        public boolean getScrollableTracksViewportWidth() {
            return true;
        }

        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            // Block scrolling moves nine tenths of the visible height and unit scrolling one
            // tenth, never less than one pixel; a visible height of 250 gives 225 and 25.
            return Math.max((visibleRect.height * 9) / 10, 1);
        }

        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return Math.max(visibleRect.height / 10, 1);
        }
    }
}
