/*
 * Renders strong emphasis inline, recording the start offset before its children are written so
 * the resulting spans cover exactly their text.
 */
package app.markdown.render;

import markdown.Visitor;
import markdown.VisitorImpl;
import node.Node;
import node.StrongEmphasis;

public final class ParagraphVisitor implements Visitor.NodeVisitor<StrongEmphasis> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        VisitorImpl visitorImpl = (VisitorImpl) visitor;
        int start = visitorImpl.length();
        visitorImpl.visitChildren((StrongEmphasis) node);
        visitorImpl.setSpansForNode((StrongEmphasis) node, start);
    }
}
