/*
 * Renders emphasis inline: the start offset is taken before the children are written, so the span
 * covers exactly their text, and no line breaks are added.
 */
package app.markdown.render;

import markdown.Visitor;
import markdown.VisitorImpl;
import node.Emphasis;
import node.Node;

public final class EmphasisVisitor implements Visitor.NodeVisitor<Emphasis> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        VisitorImpl visitorImpl = (VisitorImpl) visitor;
        int start = visitorImpl.length();
        visitorImpl.visitChildren((Emphasis) node);
        visitorImpl.setSpansForNode((Emphasis) node, start);
    }
}
