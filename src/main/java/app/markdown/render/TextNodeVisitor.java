/*
 * Renders a text node by appending its literal straight to the builder's text, with no spans and
 * no line handling.
 */
package app.markdown.render;

import markdown.SpannableBuilder;
import markdown.Visitor;
import markdown.VisitorImpl;
import node.Node;
import node.Text;

public final class TextNodeVisitor implements Visitor.NodeVisitor<Text> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        SpannableBuilder builder = ((VisitorImpl) visitor).builder;
        String str = ((Text) node).literal;
        builder.text.append(str);
    }
}
