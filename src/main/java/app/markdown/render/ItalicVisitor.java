/*
 * Renders a soft line break as a single space, so the source lines within one paragraph flow
 * together.
 */
package app.markdown.render;

import markdown.Visitor;
import markdown.VisitorImpl;
import node.Node;
import node.SoftLineBreak;

public final class ItalicVisitor implements Visitor.NodeVisitor<SoftLineBreak> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        ((VisitorImpl) visitor).builder.append(' ');
    }
}
