/*
 * Renders an indented code block by passing its literal text to MarkdownPlugin.appendLiteral,
 * which pads it, sets its spans and separates it from the next block.
 */
package app.markdown.render;

import markdown.Visitor;
import node.IndentedCodeBlock;
import node.Node;

public final class AutoLinkVisitor implements Visitor.NodeVisitor<IndentedCodeBlock> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        IndentedCodeBlock indentedCodeBlock = (IndentedCodeBlock) node;
        MarkdownPlugin.appendLiteral(visitor, indentedCodeBlock.literal, (Node) indentedCodeBlock);
    }
}
