/*
 * Renders inline code as its literal wrapped in a non-breaking space on each side, with spans set
 * over all of it.
 */
package app.markdown.render;

import markdown.SpannableBuilder;
import markdown.Visitor;
import markdown.VisitorImpl;
import node.Code;
import node.Node;

public final class ImageVisitor implements Visitor.NodeVisitor<Code> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        Code code = (Code) node;
        VisitorImpl visitorImpl = (VisitorImpl) visitor;
        int start = visitorImpl.length();
        SpannableBuilder builder = visitorImpl.builder;
        // the literal is padded with non-breaking spaces
        builder.text.append('\u00a0');
        String str = code.literal;
        builder.text.append(str);
        builder.append('\u00a0');
        // For the literal "a+b" the text grows by five characters, NBSP a+b NBSP, and the span
        // starts at the first padding space.
        visitorImpl.setSpansForNode(code, start);
    }
}
