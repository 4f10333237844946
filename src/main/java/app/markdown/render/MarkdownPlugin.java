/*
 * Wires up the markdown renderer: each node type is mapped to a visitor that writes text into the
 * shared builder and to a span factory, and the TextView is adjusted around setting the result.
 * Visitors record a start offset, write text and then call setSpansForNode; block visitors also
 * manage the line breaks around themselves. appendLiteral is the layout shared by both kinds of
 * code block. List labels are measured before the text is set, and a link movement method is
 * installed afterwards.
 */
package app.markdown.render;

import android.graphics.Paint;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import factories.EmphasisSpanFactory;
import factories.HeadingSpanFactory;
import factories.ImageSpanFactory;
import factories.LinkSpanFactory;
import factories.OrderedListSpanFactory;
import factories.PrismSpanFactory;
import markdown.BasePlugin;
import markdown.SpannableBuilder;
import markdown.SpansFactory;
import markdown.SpansFactoryImpl;
import markdown.Visitor;
import markdown.VisitorImpl;
import node.BlockQuote;
import node.BulletList;
import node.Code;
import node.Emphasis;
import node.FencedCodeBlock;
import node.HardLineBreak;
import node.Heading;
import node.IndentedCodeBlock;
import node.Link;
import node.ListItem;
import node.Node;
import node.OrderedList;
import node.Paragraph;
import node.SoftLineBreak;
import node.StrongEmphasis;
import node.Text;
import node.ThematicBreak;
import priority.Priority;
import spans.ListItemLabelSpan;

public final class MarkdownPlugin extends BasePlugin {
    /**
     * Lays out a literal block: it starts on a fresh line, opens with a non-breaking space and a
     * newline, writes the literal, ends on a fresh line with a closing non-breaking space, and
     * sets the node's spans from the opening space onward.
     */
    public static void appendLiteral(Visitor visitor, String str, Node node) {
        VisitorImpl visitorImpl = (VisitorImpl) visitor;
        visitorImpl.ensureNewLine();
        int start = visitorImpl.length();
        SpannableBuilder builder = visitorImpl.builder;
        builder.text.append('\u00a0');
        StringBuilder text = builder.text;
        text.append('\n');
        // This dereferences the configured highlighter, so a null one throws before the literal is
        // written.
        visitorImpl.configuration.syntaxHighlight.getClass();
        // copySpans is given the offset where the literal will land, and it runs before the
        // literal is appended.
        builder.copySpans(text.length(), str);
        text.append((CharSequence) str);
        visitorImpl.ensureNewLine();
        builder.append('\u00a0');
        visitorImpl.setSpansForNode(node, start);
        if (node.next != null) {
            visitorImpl.ensureNewLine();
            visitorImpl.forceNewLine();
        }
    }

    @Override
    public final void afterSetText(TextView textView) {
        // An existing movement method is kept; LinkMovementMethod is what makes clickable link
        // spans respond to taps.
        if (textView.getMovementMethod() == null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public final void beforeSetText(TextView textView, Spanned spanned) {
        if (spanned instanceof Spanned) {
            ListItemLabelSpan[] spanArr = spanned.getSpans(0, spanned.length(), ListItemLabelSpan.class);
            if (spanArr != null && spanArr.length != 0) {
                // store the measured width of each label in its span
                Paint paint = textView.getPaint();
                for (ListItemLabelSpan span : spanArr) {
                    // The text is measured with the TextView's own paint so the width matches the
                    // font that draws it; adding 0.5 before the cast rounds, so 12.4 px gives 12
                    // and 12.6 px gives 13.
                    span.labelWidth = (int) (paint.measureText(span.label) + 0.5f);
                }
            }
        }
    }

    @Override
    public final void configureSpansFactory(SpansFactory.Builder builder) {
        // The instance built with 0 is shared by fenced and indented code blocks; the instance
        // built with 1 is used for strong emphasis.
        PrismSpanFactory codeBlockFactory = new PrismSpanFactory(0);
        PrismSpanFactory strongEmphasisFactory = new PrismSpanFactory(1);

        SpansFactoryImpl.BuilderImpl builderImpl = (SpansFactoryImpl.BuilderImpl) builder;
        // The same factory class appears with different int arguments: HeadingSpanFactory(0) for
        // block quotes and (1) for headings, and ImageSpanFactory(0) for inline code and (1) for
        // thematic breaks.
        builderImpl.setFactory(StrongEmphasis.class, strongEmphasisFactory);
        builderImpl.setFactory(Emphasis.class, new EmphasisSpanFactory(0));
        builderImpl.setFactory(BlockQuote.class, new HeadingSpanFactory(0));
        builderImpl.setFactory(Code.class, new ImageSpanFactory(0));
        builderImpl.setFactory(FencedCodeBlock.class, codeBlockFactory);
        builderImpl.setFactory(IndentedCodeBlock.class, codeBlockFactory);
        builderImpl.setFactory(ListItem.class, new OrderedListSpanFactory());
        builderImpl.setFactory(Heading.class, new HeadingSpanFactory(1));
        builderImpl.setFactory(Link.class, new LinkSpanFactory());
        builderImpl.setFactory(ThematicBreak.class, new ImageSpanFactory(1));
    }

    @Override
    public final void configureVisitor(Visitor.Builder builder) {
        TextNodeVisitor textVisitor = new TextNodeVisitor();
        ParagraphVisitor paragraphVisitor = new ParagraphVisitor();
        EmphasisVisitor emphasisVisitor = new EmphasisVisitor();
        CodeVisitor codeVisitor = new CodeVisitor();
        ImageVisitor imageVisitor = new ImageVisitor();
        LinkVisitor linkVisitor = new LinkVisitor();
        AutoLinkVisitor autoLinkVisitor = new AutoLinkVisitor();
        FallbackVisitor fallbackVisitor = new FallbackVisitor();
        OrderedListItemVisitor orderedListItemVisitor = new OrderedListItemVisitor();
        HardBreakVisitor hardBreakVisitor = new HardBreakVisitor();
        HeadingVisitor headingVisitor = new HeadingVisitor();
        ItalicVisitor italicVisitor = new ItalicVisitor();
        LineBreakVisitor lineBreakVisitor = new LineBreakVisitor();
        BlockQuoteVisitor blockQuoteVisitor = new BlockQuoteVisitor();
        ListVisitor listVisitor = new ListVisitor();

        // Sixteen node types are bound; BulletList and OrderedList get separate FallbackVisitor
        // instances that behave the same way.
        VisitorImpl.BuilderImpl builderImpl = (VisitorImpl.BuilderImpl) builder;
        builderImpl.on(Text.class, textVisitor);
        builderImpl.on(StrongEmphasis.class, paragraphVisitor);
        builderImpl.on(Emphasis.class, emphasisVisitor);
        builderImpl.on(BlockQuote.class, codeVisitor);
        builderImpl.on(Code.class, imageVisitor);
        builderImpl.on(FencedCodeBlock.class, linkVisitor);
        builderImpl.on(IndentedCodeBlock.class, autoLinkVisitor);
        builderImpl.on(BulletList.class, fallbackVisitor);
        builderImpl.on(OrderedList.class, new FallbackVisitor());
        builderImpl.on(ListItem.class, orderedListItemVisitor);
        builderImpl.on(ThematicBreak.class, hardBreakVisitor);
        builderImpl.on(Heading.class, headingVisitor);
        builderImpl.on(SoftLineBreak.class, italicVisitor);
        builderImpl.on(HardLineBreak.class, lineBreakVisitor);
        builderImpl.on(Paragraph.class, blockQuoteVisitor);
        builderImpl.on(Link.class, listVisitor);
    }

    @Override
    public final Priority priority() {
        // The priority wraps an empty list, which Collections.unmodifiableList makes read-only.
        ArrayList arrayList = new ArrayList(0);
        return new Priority.Impl(Collections.unmodifiableList(arrayList));
    }
}
