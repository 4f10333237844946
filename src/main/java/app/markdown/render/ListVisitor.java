/*
 * Renders a link: its children's text is written, the destination is stored under
 * LINK_DESTINATION, and then spans are set over that text.
 */
package app.markdown.render;

import markdown.Visitor;
import markdown.VisitorImpl;
import node.Link;
import node.Node;

public final class ListVisitor implements Visitor.NodeVisitor<Link> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        Link link = (Link) node;
        VisitorImpl visitorImpl = (VisitorImpl) visitor;
        int start = visitorImpl.length();
        visitorImpl.visitChildren(link);
        // The getClass call only dereferences linkResolver, so a missing resolver throws here.
        visitorImpl.configuration.linkResolver.getClass();
        NodeProps.LINK_DESTINATION.set(visitorImpl.renderProps, link.destination);
        visitorImpl.setSpansForNode(link, start);
    }
}
