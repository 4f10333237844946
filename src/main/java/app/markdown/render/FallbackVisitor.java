/*
 * Lays out bullet and ordered lists as blocks: a fresh line, then the children, then a separator
 * only when another sibling follows. It sets no span of its own.
 */
package app.markdown.render;

import markdown.Visitor;
import markdown.VisitorImpl;
import node.Node;

public final class FallbackVisitor implements Visitor.NodeVisitor<Node> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        VisitorImpl visitorImpl = (VisitorImpl) visitor;
        visitorImpl.ensureNewLine();
        visitorImpl.visitChildren(node);
        if (node.next != null) {
            visitorImpl.ensureNewLine();
            visitorImpl.forceNewLine();
        }
    }
}
