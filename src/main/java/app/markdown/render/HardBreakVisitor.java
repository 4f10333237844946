/*
 * Renders a thematic break as a line holding one non-breaking space, sets spans over it and adds a
 * separator before any following sibling.
 */
package app.markdown.render;

import markdown.Visitor;
import markdown.VisitorImpl;
import node.Node;
import node.ThematicBreak;

public final class HardBreakVisitor implements Visitor.NodeVisitor<ThematicBreak> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        Node thematicBreak = (ThematicBreak) node;
        VisitorImpl visitorImpl = (VisitorImpl) visitor;
        visitorImpl.ensureNewLine();
        int start = visitorImpl.length();
        // The single character gives the span a one-character range; with no text written here the
        // range would be empty.
        visitorImpl.builder.append('\u00a0');
        visitorImpl.setSpansForNode(thematicBreak, start);
        if (thematicBreak.next != null) {
            visitorImpl.ensureNewLine();
            visitorImpl.forceNewLine();
        }
    }
}
