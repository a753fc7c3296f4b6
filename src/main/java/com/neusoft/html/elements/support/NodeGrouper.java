/*
 * Turns a node's child list into the lists that table and layout code works with, always returning
 * a new list and only reading the parent's own child list. collectLayoutNodes keeps LayoutNode
 * children. wrapInlineChildren flattens a table into rows, passing thead, tfoot and tbody through
 * wrapTableRows, and wrapTableCells does the same for a row's cells. Missing rows or cells are
 * generated through ElementRegistry with the parent's context and an empty Attributes, and each
 * run of consecutive stray children shares one generated element.
 */
package com.neusoft.html.elements.support;

import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.dom.nodes.Node;
import com.neusoft.html.dom.tags.Tags;
import com.neusoft.html.elements.ElementRegistry;
import com.neusoft.html.elements.HtmlElement;
import com.neusoft.html.elements.special.ImageElement;
import com.neusoft.html.elements.special.table.TableBodyElement;
import com.neusoft.html.elements.special.table.TableCellElement;
import com.neusoft.html.elements.special.table.TableElement;
import com.neusoft.html.elements.special.table.TableFootElement;
import com.neusoft.html.elements.special.table.TableHeadElement;
import com.neusoft.html.elements.special.table.TableRowElement;
import com.neusoft.html.layout.LayoutNode;

import java.util.ArrayList;
import java.util.List;

public final class NodeGrouper {

    /**
     * Keeps LayoutNode children in their original order and drops every other node; an empty child
     * list gives an empty list.
     */
    public static List collectLayoutNodes(Node node) {
        List children = node.getChildren();
        int count = children.size();
        List result = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            Node child = (Node) children.get(i);
            if (child instanceof LayoutNode) {
                result.add((LayoutNode) child);
            }
        }
        return result;
    }

    // Rows stay, row groups are flattened into rows, runs of other content go into one generated row
    public static List wrapInlineChildren(TableElement parent) {
        // Order follows the markup, so a thead written after a tbody also yields its rows after
        // the body's rows. A child that is not a LayoutNode is skipped and does not split a run.
        // For children [row A, X, n, Y, tbody(row D, Z)], where n is not a LayoutNode, the result
        // is [A, new row(X, Y), D, new row(Z)].
        List children = parent.getChildren();
        int count = children.size();
        List result = new ArrayList(count);
        // Generated row holding the current run of non-row content; null means the next such child
        // starts a new row.
        HtmlElement pseudoTr = null;

        for (int i = 0; i < count; i++) {
            Node child = (Node) children.get(i);
            if (child instanceof LayoutNode) {
                if (child instanceof TableRowElement) {
                    ((HtmlElement) child).setRow(true);
                    result.add((LayoutNode) child);
                    // A real row ends the run, so content after it goes into a fresh generated row
                    // and not into the one before it.
                    pseudoTr = null;
                } else if (child instanceof TableHeadElement) {
                    // The group itself is not in the result: its rows, and the rows generated for
                    // its loose content, are spliced in at the group's position.
                    List wrapped = wrapTableRows(child);
                    if (wrapped != null && wrapped.size() > 0) {
                        result.addAll(wrapped);
                    }
                    pseudoTr = null;
                } else if (child instanceof TableFootElement) {
                    List wrapped = wrapTableRows(child);
                    if (wrapped != null && wrapped.size() > 0) {
                        result.addAll(wrapped);
                    }
                    pseudoTr = null;
                } else if (child instanceof TableBodyElement) {
                    List wrapped = wrapTableRows(child);
                    if (wrapped != null && wrapped.size() > 0) {
                        result.addAll(wrapped);
                    }
                    pseudoTr = null;
                } else {
                    if (pseudoTr == null) {
                        // The generated row is added to the result as soon as it is made, so it
                        // takes the position of the first child of its run; later children of the
                        // run are appended to it in the else branch.
                        pseudoTr = (HtmlElement) ElementRegistry.create(Tags.get("tr"), parent.context, new Attributes());
                        pseudoTr.setRow(true);
                        pseudoTr.getChildren().add(child);
                        result.add(pseudoTr);
                    } else {
                        pseudoTr.getChildren().add(child);
                    }
                }
            }
        }
        return result;
    }

    // Cells stay, runs of other content go into one generated cell
    public static List wrapTableCells(TableRowElement tr) {
        // Unlike the row methods, neither real nor generated cells get setRow. For children [cell
        // A, X, Y, cell B, Z] the result is [A, new td(X, Y), B, new td(Z)].
        List children = tr.getChildren();
        int count = children.size();
        List result = new ArrayList(count);
        HtmlElement td = null;

        for (int i = 0; i < count; i++) {
            Node child = (Node) children.get(i);
            if (child instanceof LayoutNode) {
                if (child instanceof TableCellElement) {
                    result.add((LayoutNode) child);
                    td = null;
                } else {
                    if (td == null) {
                        td = (HtmlElement) ElementRegistry.create(Tags.get("td"), tr.context, new Attributes());
                        td.getChildren().add(child);
                        result.add(td);
                    } else {
                        td.getChildren().add(child);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns at most one node: the first ImageElement among the direct children, cast to
     * LayoutNode, or an empty list when no direct child is an image; deeper descendants are not
     * searched.
     */
    public static List collectFirstMatch(Node parent) {
        List children = parent.getChildren();
        int count = children.size();
        List result = new ArrayList();
        for (int i = 0; i < count; i++) {
            Node child = (Node) children.get(i);
            if (child instanceof ImageElement) {
                result.add((LayoutNode) child);
                return result;
            }
        }
        return result;
    }

    // Rows stay, runs of other content go into one generated row
    private static List wrapTableRows(Node node) {
        // Used by the three row-group branches of wrapInlineChildren. The group's real rows are
        // marked with setRow and kept, and each run of other LayoutNode children goes into one
        // generated tr built with the group's own context.
        List children = node.getChildren();
        int count = children.size();
        List result = new ArrayList(count);
        HtmlElement tr = null;
        for (int i = 0; i < count; i++) {
            Node child = (Node) children.get(i);
            if (child instanceof LayoutNode) {
                if (child instanceof TableRowElement) {
                    ((HtmlElement) child).setRow(true);
                    result.add((LayoutNode) child);
                    tr = null;
                } else {
                    if (tr == null) {
                        tr = (HtmlElement) ElementRegistry.create(Tags.get("tr"), node.context, new Attributes());
                        tr.setRow(true);
                        tr.getChildren().add(child);
                        result.add(tr);
                    } else {
                        tr.getChildren().add(child);
                    }
                }
            }
        }
        return result;
    }
}
