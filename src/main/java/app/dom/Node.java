/*
 * Base of a node tree in which each node links to its parent and records its position among that
 * parent's children. Subclasses supply the child list, attributes, base URI and output hooks,
 * while the methods here move nodes between parents, read and write attributes, resolve URLs, copy
 * subtrees and serialise them through a traversal. Every child-list change must leave each child's
 * parentNode set to its owner and its siblingIndex equal to its list position; addChildren,
 * removeChild and replaceWith keep this through reindexChildren or by setting the fields directly.
 */
package app.dom;

import app.installsource.HtmlOutputVisitor;
import app.parse.ParseOptions;
import app.text.TextUtil;
import app.traverse.NodeTraversal;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import kotlinx.serialization.internal.zpt3_2;

import org.jsoup.helper.ValidationException;

public abstract class Node implements Cloneable {
    public static final List EMPTY_CHILDREN = Collections.emptyList();
    /**
     * Position in the parent's childNodes list; nextSibling, previousSibling and removeChild
     * depend on it being current.
     */
    public int siblingIndex;
    public Node parentNode;

    /**
     * Writes a newline and then i10 * indentAmount spaces, capped at maxPaddingWidth unless that
     * is -1; depth 3 with indentAmount 2 gives 6 spaces, and a cap of 4 cuts that to 4.
     */
    public static void appendNewlineIndent(Appendable appendable, int i10, OutputOptions outputOptions) throws IOException {
        Appendable out = appendable.append('\n');
        int width = i10 * outputOptions.indentAmount;

        if (width < 0) {
            throw new ValidationException("width must be >= 0");
        }
        int maxPadding = outputOptions.maxPaddingWidth;
        kotlinx.serialization.descriptors.CoB_2.cOME(maxPadding >= -1);
        if (maxPadding != -1) {
            width = Math.min(width, maxPadding);
        }

        String str;
        // short widths come from the cached padding table
        if (width < 21) {
            str = TextUtil.padding[width];
        } else {
            char[] cArr = new char[width];
            for (int i13 = 0; i13 < width; i13++) {
                cArr[i13] = ' ';
            }
            str = String.valueOf(cArr);
        }
        out.append(str);
    }

    /**
     * Inserts nodeArr into this node's children starting at i10 and takes each node away from any
     * previous parent; an i10 greater than the child count makes List.addAll throw.
     */
    public final void addChildren(int i10, Node... nodeArr) {
        boolean z10;
        kotlinx.serialization.descriptors.CoB_2.coMd(nodeArr);
        if (nodeArr.length != 0) {
            List childNodes = childNodes();
            Node firstParent = nodeArr[0].getParent();

            // General path, used when the first node has no parent or when that parent's child
            // count differs from the array length.
            if (firstParent == null || firstParent.childNodeSize() != nodeArr.length) {
                // Nulls are rejected before anything moves, so a bad array leaves the tree
                // unchanged.
                for (Node node : nodeArr) {
                    if (node == null) {
                        throw new ValidationException("Array must not contain any null objects");
                    }
                }
                for (Node node2 : nodeArr) {
                    Node node3 = node2.parentNode;
                    if (node3 != null) {
                        node3.removeChild(node2);
                    }

                    node2.parentNode = this;
                }

                // Reindexing from i10 numbers the inserted nodes and any existing children that
                // were shifted right.
                childNodes.addAll(i10, Arrays.asList(nodeArr));
                reindexChildren(i10);
                return;
            }

            // when the nodes are exactly the children of one parent, move them all at once
            List childNodes2 = firstParent.childNodes();
            z10 = true;
            // Checks from the last node back that the array holds the parent's children in the
            // same order; a mismatch falls through to the general path below.
            for (int length = nodeArr.length - 1; length >= 0; length--) {
                if (nodeArr[length] != childNodes2.get(length)) {
                    z10 = false;
                    break;
                }
            }

            // z10 is reused here to record whether this node had no children before the insert.
            if (z10) {
                if (childNodeSize() == 0) {
                    z10 = true;
                } else {
                    z10 = false;
                }

                firstParent.unlink();
                childNodes.addAll(i10, Arrays.asList(nodeArr));

                for (int length2 = nodeArr.length - 1; length2 >= 0; length2--) {
                    nodeArr[length2].parentNode = this;
                }

                // An empty target forces i10 to be 0, and a first node already at index 0 means
                // the moved nodes keep 0 to n-1 from their old parent, so reindexing is skipped.
                if (z10) {
                    Node node4 = nodeArr[0];
                    if (node4.siblingIndex == 0) {
                        return;
                    }
                }

                reindexChildren(i10);
                return;
            }

            for (Node node5 : nodeArr) {
                if (node5 == null) {
                    throw new ValidationException("Array must not contain any null objects");
                }
            }

            for (Node node6 : nodeArr) {
                Node node7 = node6.parentNode;
                if (node7 != null) {
                    node7.removeChild(node6);
                }

                node6.parentNode = this;
            }

            childNodes.addAll(i10, Arrays.asList(nodeArr));
            reindexChildren(i10);
        }
    }

    /**
     * With the abs: prefix, as in abs:href, the result is true when href exists and absUrl gives a
     * non-empty result; otherwise the literal key abs:href is looked up. A node without attributes
     * always gives false.
     */
    public boolean hasAttr(String str) {
        kotlinx.serialization.descriptors.CoB_2.coMd(str);
        boolean hasAttributes = hasAttributes();
        boolean z10 = false;
        if (!hasAttributes) {
            return false;
        }

        String substring;
        if (str.startsWith("abs:")) {
            substring = str.substring(4);
            if ((attributes().indexOfKey(substring) != -1) && !absUrl(substring).isEmpty()) {
                z10 = true;
            }
            if (z10) {
                return true;
            }
        }

        if (attributes().indexOfKey(str) != -1) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isNodeNamed(String str) {
        return nodeName().equals(str);
    }

    /**
     * Returns the parent's child at siblingIndex + 1, or null for the last child or a node with no
     * parent.
     */
    public final Node nextSibling() {
        Node parent = parentNode;
        if (parent == null) {
            return null;
        }

        List siblings = parent.childNodes();
        int i10 = siblingIndex + 1;
        if (siblings.size() > i10) {
            return (Node) siblings.get(i10);
        }

        return null;
    }

    /**
     * Copies breadth-first: the root is cloned with no parent, and each dequeued copy has every
     * child slot replaced by a clone parented to that copy, which is then queued so its own
     * children get cloned.
     */
    public Node deepCopy() {
        Node copy = shallowClone(null);
        LinkedList queue = new LinkedList();
        queue.add(copy);

        while (!queue.isEmpty()) {
            Node current = (Node) queue.remove();
            int size = current.childNodeSize();

            for (int i10 = 0; i10 < size; i10++) {
                List children = current.childNodes();
                Node childCopy = ((Node) children.get(i10)).shallowClone(current);
                children.set(i10, childCopy);
                queue.add(childCopy);
            }
        }

        return copy;
    }

    public String nodeName() {
        return nodeNameRaw();
    }

    /**
     * Sets siblingIndex from i10 to the end; with children A, B, C and i10 = 1, B gets 1 and C
     * gets 2 while A is untouched.
     */
    public final void reindexChildren(int i10) {
        int i11 = childNodeSize();
        if (i11 != 0) {
            List children = childNodes();
            while (i10 < i11) {
                Node child = (Node) children.get(i10);
                child.siblingIndex = i10;
                i10++;
            }

        }
    }

    public Node getParent() {
        return parentNode;
    }

    public final void removeFromParent() {
        Node parent = parentNode;
        if (parent != null) {
            parent.removeChild(this);
        }
    }

    /**
     * Puts replacement into this node's slot and clears this node's parent; passing this node
     * itself changes nothing.
     */
    public final void replaceWith(Node replacement) {
        kotlinx.serialization.descriptors.CoB_2.coMd(replacement);
        kotlinx.serialization.descriptors.CoB_2.coMd(this.parentNode);
        Node parent = this.parentNode;
        int i10 = 0;
        if (this.parentNode == parent) {
            i10 = 1;
        }

        kotlinx.serialization.descriptors.CoB_2.cOME((i10 != 0));
        if (this != replacement) {
            // Detaching the replacement first can shift this node's index when both share one
            // parent.
            Node oldParent = replacement.parentNode;
            if (oldParent != null) {
                oldParent.removeChild(replacement);
            }

            // Read after that removal: with children A, B, C, replacing C with A removes A (C
            // moves to 1) and then fills slot 1, leaving B, A.
            int i12 = this.siblingIndex;
            parent.childNodes().set(i12, replacement);
            replacement.parentNode = parent;
            replacement.siblingIndex = i12;
            this.parentNode = null;
        }
    }

    /**
     * Trims the key and, unless the parse options preserve case, passes it through zpt3_2.YJKfr
     * before storing.
     */
    public void putAttr(String str, String str2) {
        ParseOptions parseOptions = (ParseOptions) kotlin.coroutines.CoYr4_2.ComO(this).CoMR;
        String str3;
        if (!parseOptions.preserveCase) {
            str3 = zpt3_2.YJKfr(str.trim());
        } else {
            str3 = str.trim();
        }
        AttributeList attributes = attributes();
        int index = attributes.indexOfKey(str3);

        // An existing entry keeps its slot; its value is overwritten, and its key is rewritten
        // when the stored spelling differs from the normalised one.
        if (index != -1) {
            attributes.values[index] = str2;
            if (!attributes.keys[index].equals(str3)) {
                attributes.keys[index] = str3;
            }
            return;
        }

        // append takes the value first and the key second.
        attributes.append(str2, str3);
    }

    /**
     * Returns a non-empty stored value directly; an empty value with an abs: key is resolved
     * through absUrl on the rest of the key, and anything else gives the empty string.
     */
    public String getAttr(String str) {
        kotlinx.serialization.descriptors.CoB_2.coMd(str);
        if (!hasAttributes()) {
            return "";
        }

        String value = attributes().getValue(str);
        if (value.length() > 0) {
            return value;
        }

        if (str.startsWith("abs:")) {
            return absUrl(str.substring(4));
        } else {
            return "";
        }
    }

    public abstract AttributeList attributes();

    /**
     * Resolves attribute str against baseUri(), giving an empty string when the attribute is
     * missing or no URL can be formed.
     */
    public String absUrl(String str) {
        kotlinx.serialization.descriptors.CoB_2.ComN(str);
        boolean hasAttributes = hasAttributes();
        String str2 = "";
        if (hasAttributes) {
            if (attributes().indexOfKey(str) != -1) {
                String baseUri = baseUri();
                String value = attributes().getValue(str);

                Pattern pattern = TextUtil.stripPattern;
                // Characters matched by stripPattern are removed from both the base and the value
                // before parsing.
                String base = pattern.matcher(baseUri).replaceAll("");
                String relative = pattern.matcher(value).replaceAll("");
                URL url;
                try {
                    url = new URL(base);
                } catch (MalformedURLException unused) {
                    // no usable base: the value may already be absolute
                    try {
                        return new URL(relative).toExternalForm();
                    } catch (MalformedURLException e10) {
                        // A value the URL class rejects is still returned when uriSchemePattern
                        // finds a match in it; otherwise the result is empty.
                        return TextUtil.uriSchemePattern.matcher(relative).find() ? relative : str2;
                    }
                }
                try {
                    // A parsable base is joined with the value by TextUtil.resolveUrl, and the
                    // same scheme-pattern fallback applies if that fails.
                    return TextUtil.resolveUrl(url, relative).toExternalForm();
                } catch (MalformedURLException e10) {
                    return TextUtil.uriSchemePattern.matcher(relative).find() ? relative : str2;
                }
            }
        }
        return str2;
    }

    public abstract String baseUri();

    public abstract List childNodes();

    public abstract int childNodeSize();

    @Override
    public Object clone() {
        return deepCopy();
    }

    /**
     * Identity equality, so two nodes with equal content still differ; hashCode stays
     * identity-based to match.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    public abstract boolean hasAttributes();

    /**
     * Index 0 or no parent gives null.
     */
    public final Node previousSibling() {
        Node parent = parentNode;
        if (parent == null) {
            return null;
        }

        if (siblingIndex > 0) {
            return (Node) parent.childNodes().get(siblingIndex - 1);
        } else {
            return null;
        }
    }

    public abstract void outerHtmlHead(Appendable appendable, int i10, OutputOptions outputOptions) throws IOException;

    public abstract void outerHtmlTail(Appendable appendable, int i10, OutputOptions outputOptions) throws IOException;

    /**
     * Serialises this subtree using the owning document's output options, or those of a new
     * DocumentNode when the root is not a document.
     */
    public String outerHtml() {
        StringBuilder builder = TextUtil.borrowBuilder();
        Node root = root();

        DocumentNode document = root instanceof DocumentNode ? (DocumentNode) root : null;
        if (document == null) {
            document = new DocumentNode("");
        }

        OutputOptions outputOptions = document.outputOptions;
        HtmlOutputVisitor visitor = new HtmlOutputVisitor();
        visitor.output = builder;
        visitor.options = outputOptions;
        // A new encoder for the charset is stored in encoderHolder before the traversal starts.
        CharsetEncoder encoder = outputOptions.charset.newEncoder();
        outputOptions.encoderHolder.set(encoder);

        NodeTraversal.traverse(visitor, this);
        return TextUtil.releaseBuilder(builder);
    }

    /**
     * Follows parentNode links upward; a detached node returns itself.
     */
    public Node root() {
        Node node = this;
        while (true) {
            Node parent = node.parentNode;
            if (parent == null) {
                return node;
            }

            node = parent;
        }
    }

    /**
     * Removes by siblingIndex and renumbers the later children; with A, B, C, removing B leaves A
     * at 0 and C at 1.
     */
    public void removeChild(Node child) {
        int i10 = 0;
        if (child.parentNode == this) {
            i10 = 1;
        }

        kotlinx.serialization.descriptors.CoB_2.cOME((i10 != 0));
        int i11 = child.siblingIndex;

        childNodes().remove(i11);
        reindexChildren(i11);
        child.parentNode = null;
    }

    public abstract String nodeNameRaw();

    @Override
    public String toString() {
        return outerHtml();
    }

    public abstract Node unlink();

    /**
     * Copies the fields through Object.clone, sets the parent to node, and keeps siblingIndex only
     * when a parent is given, otherwise 0.
     */
    public Node shallowClone(Node node) {
        Node copy;
        try {
            copy = (Node) super.clone();
        } catch (CloneNotSupportedException e10) {
            throw new RuntimeException(e10);
        }

        copy.parentNode = node;
        int i10 = 0;
        if (node == null) {
            i10 = 0;
        } else {
            i10 = this.siblingIndex;
        }
        copy.siblingIndex = i10;

        // a detached copy gets its own document as parent
        if (node == null && !(this instanceof DocumentNode)) {
            // This applies only when the original's root is a DocumentNode; otherwise the copy
            // keeps a null parent.
            Node root = root();
            DocumentNode document = root instanceof DocumentNode ? (DocumentNode) root : null;
            if (document != null) {
                DocumentNode documentCopy = new DocumentNode(document.tag.namespace, document.baseUri());
                AttributeList attributeList = document.attributeList;
                if (attributeList != null) {
                    documentCopy.attributeList = attributeList.clone();
                }

                documentCopy.outputOptions = document.outputOptions.clone();
                copy.parentNode = documentCopy;
                documentCopy.childNodes().add(copy);
            }
        }

        return copy;
    }
}
