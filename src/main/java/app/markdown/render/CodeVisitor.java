/*
 * Renders a block quote as a block: it starts on a fresh line, spans everything its children write
 * and is separated from any following sibling.
 */
package app.markdown.render;

import markdown.Visitor;
import markdown.VisitorImpl;
import node.BlockQuote;
import node.Node;

public final class CodeVisitor implements Visitor.NodeVisitor<BlockQuote> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        Node blockQuote = (BlockQuote) node;
        VisitorImpl visitorImpl = (VisitorImpl) visitor;
        visitorImpl.ensureNewLine();
        int start = visitorImpl.length();
        visitorImpl.visitChildren(blockQuote);
        visitorImpl.setSpansForNode(blockQuote, start);
        // The last child of a parent gets no trailing separator.
        if (blockQuote.next != null) {
            visitorImpl.ensureNewLine();
            visitorImpl.forceNewLine();
        }
    }
}
