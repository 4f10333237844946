/*
 * Renders a paragraph by writing its children and then setting spans over them, with blank-line
 * spacing unless the paragraph sits in a tight list.
 */
package app.markdown.render;

import markdown.Prop;
import markdown.RenderProps;
import markdown.Visitor;
import markdown.VisitorImpl;
import node.Block;
import node.ListBlock;
import node.Node;
import node.Paragraph;

public final class BlockQuoteVisitor implements Visitor.NodeVisitor<Paragraph> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        Node paragraph = (Paragraph) node;
        Node parent = (Block) paragraph.parent;
        Block grandparent = parent != null ? (Block) parent.parent : null;
        // paragraphs directly inside a tight list get no blank line
        boolean tight = false;
        // A paragraph in a list sits inside a list item, so the list is looked up two levels up; a
        // paragraph missing either ancestor counts as loose.
        if (grandparent instanceof ListBlock) {
            tight = ((ListBlock) grandparent).tight;
        }
        if (!tight) {
            ((VisitorImpl) visitor).ensureNewLine();
        }
        VisitorImpl visitorImpl = (VisitorImpl) visitor;
        int start = visitorImpl.length();
        visitorImpl.visitChildren(paragraph);
        // The tight flag is written into the visitor's shared render props right before this
        // node's spans are set.
        Prop<Boolean> prop = NodeProps.TIGHT_PARAGRAPH;
        Boolean valueOf = Boolean.valueOf(tight);
        RenderProps renderProps = visitorImpl.renderProps;
        prop.set(renderProps, valueOf);
        visitorImpl.setSpansForNode(paragraph, start);
        if (!tight && paragraph.next != null) {
            visitorImpl.ensureNewLine();
            visitorImpl.forceNewLine();
        }
    }
}
