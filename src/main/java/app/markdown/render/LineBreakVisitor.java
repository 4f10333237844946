/*
 * Renders a hard line break by ensuring a new line; it adds no span and no blank line.
 */
package app.markdown.render;

import markdown.Visitor;
import markdown.VisitorImpl;
import node.HardLineBreak;
import node.Node;

public final class LineBreakVisitor implements Visitor.NodeVisitor<HardLineBreak> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        ((VisitorImpl) visitor).ensureNewLine();
    }
}
