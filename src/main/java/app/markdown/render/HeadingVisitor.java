/*
 * Renders a heading on its own line, sets spans over its children's text and separates it from the
 * next sibling.
 */
package app.markdown.render;

import markdown.Prop;
import markdown.RenderProps;
import markdown.Visitor;
import markdown.VisitorImpl;
import node.Heading;
import node.Node;

public final class HeadingVisitor implements Visitor.NodeVisitor<Heading> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        Heading heading = (Heading) node;
        VisitorImpl visitorImpl = (VisitorImpl) visitor;
        visitorImpl.ensureNewLine();
        int start = visitorImpl.length();
        visitorImpl.visitChildren(heading);
        // The heading's level is stored in the render props just before spans are set, so a
        // second-level heading records 2.
        Prop<Integer> prop = NodeProps.HEADING_LEVEL;
        Integer level = heading.level;
        RenderProps renderProps = visitorImpl.renderProps;
        prop.set(renderProps, level);
        visitorImpl.setSpansForNode(heading, start);
        if (heading.next != null) {
            visitorImpl.ensureNewLine();
            visitorImpl.forceNewLine();
        }
    }
}
