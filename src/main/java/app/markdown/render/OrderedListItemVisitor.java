/*
 * Renders one list item and records its kind in the render props: ordered items get a number and
 * bullet items a nesting depth. Spans are set over the item's text, and a new line is ensured
 * before the next sibling item.
 */
package app.markdown.render;

import markdown.Prop;
import markdown.RenderProps;
import markdown.Visitor;
import markdown.VisitorImpl;
import node.Block;
import node.ListItem;
import node.Node;
import node.OrderedList;

public final class OrderedListItemVisitor implements Visitor.NodeVisitor<ListItem> {
    @Override
    public final void visit(Node node, Visitor visitor) {
        ListItem listItem = (ListItem) node;
        VisitorImpl visitorImpl = (VisitorImpl) visitor;
        int start = visitorImpl.length();
        visitorImpl.visitChildren(listItem);
        Block parent = (Block) listItem.parent;
        Prop<NodeProps.ListItemType> prop = NodeProps.LIST_ITEM_TYPE;
        RenderProps renderProps = visitorImpl.renderProps;
        if (parent instanceof OrderedList) {
            OrderedList orderedList = (OrderedList) parent;
            // Numbering changes the list node itself: each item takes the current startNumber and
            // then increments it, so a list starting at 3 labels its items 3, 4 and 5.
            int number = orderedList.startNumber;
            prop.set(renderProps, NodeProps.ListItemType.ORDERED);
            NodeProps.ORDERED_NUMBER.set(renderProps, Integer.valueOf(number));
            orderedList.startNumber++;
        } else {
            prop.set(renderProps, NodeProps.ListItemType.BULLET);
            Prop<Integer> levelProp = NodeProps.BULLET_LEVEL;
            // the bullet level is the number of enclosing list items
            Node ancestor = listItem.getParent();
            // A top-level item counts 0 and an item inside another item counts 1, because the walk
            // starts at the enclosing list, not at the item.
            int level = 0;
            while (ancestor != null) {
                if (ancestor instanceof ListItem) {
                    level++;
                }
                ancestor = ancestor.getParent();
            }
            levelProp.set(renderProps, Integer.valueOf(level));
        }
        visitorImpl.setSpansForNode(listItem, start);
        if (listItem.next != null) {
            visitorImpl.ensureNewLine();
        }
    }
}
