/*
 * Renders a fenced code block through MarkdownPlugin.appendLiteral, giving it the same layout and
 * the same span factory as an indented one.
 */
package app.markdown.render;

import markdown.Visitor;
import node.FencedCodeBlock;
import node.Node;

public final class LinkVisitor implements Visitor.NodeVisitor<FencedCodeBlock> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        FencedCodeBlock fencedCodeBlock = (FencedCodeBlock) node;
        String info = fencedCodeBlock.info;
        MarkdownPlugin.appendLiteral(visitor, fencedCodeBlock.literal, (Node) fencedCodeBlock);
    }
}
