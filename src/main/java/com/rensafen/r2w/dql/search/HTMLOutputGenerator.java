package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.rtx.Table;
import com.rensafen.r2w.rtx.Table.Data.R;
import com.rensafen.r2w.rtx.Table.Metadata.Columns.Column;
import com.rensafen.r2w.rtx.Table.Metadata.Source.DocumentInformation;
import com.rensafen.r2w.rtx.Table.Metadata.Source.DocumentInformation.DocumentPairs.DocumentPair;
import com.rensafen.r2w.ws.wso.search.SearchRequest;
import com.rensafen.r2w.ws.wso.search.SearchResponse;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Search results as a raw HTML page: the same content as the RTX output (the document pairs of
 * the search, then one table row per result under the column names), written as HTML.
 */
public class HTMLOutputGenerator implements OutputGenerator {

    @Override
    public String buildOutput(MemberBO requestor, SearchRequest request, SearchResponse response) {
        // The cast holds because RTXOutputGenerator returns a Table. Any exception it throws
        // passes through unchanged.
        return toHtml((Table) new RTXOutputGenerator().buildOutput(requestor, request, response));
    }

    /**
     * Writes an RTX table as an HTML page; every text is HTML escaped.
     */
    static String toHtml(Table table) {
        // The page holds two tables: first the document pairs as key and value rows, then the
        // column headers and one row per result.
        StringBuilder html = new StringBuilder("<html><body>");
        html.append("<table>");
        for (DocumentInformation information : table.getMetadata().getSource().getDocumentInformation()) {
            for (DocumentPair pair : information.getDocumentPairs().getDocumentPair()) {
                // Values are wrapped in pre so the formatted request XML keeps its line breaks and
                // indentation.
                html.append("<tr><th>").append(escape(pair.getDocumentPairKey())).append("</th><td><pre>")
                        .append(escape(pair.getDocumentPairValue())).append("</pre></td></tr>");
            }
        }
        html.append("</table><table><tr>");
        for (Column column : table.getMetadata().getColumns().getColumn()) {
            html.append("<th>").append(escape(column.getName())).append("</th>");
        }
        html.append("</tr>");
        for (R row : table.getData().getR()) {
            html.append("<tr>");
            // Cells are written in the order of the row's values, with no check against the number
            // of header columns.
            for (String value : row.getV()) {
                html.append("<td>").append(escape(value)).append("</td>");
            }
            html.append("</tr>");
        }
        html.append("</table></body></html>");
        return html.toString();
    }

    private static String escape(String text) {
        // A null text becomes an empty cell instead of throwing, so a missing exception message or
        // search value still renders.
        return text == null ? EMPTY_STRING : StringEscapeUtils.escapeHtml(text);
    }
}
