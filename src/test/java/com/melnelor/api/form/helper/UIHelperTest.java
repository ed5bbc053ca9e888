/*
 * Pins the UI helper's behaviour on small JSON trees. The tests check which controls count as
 * required, which ones are the descendants of a start control, and how keyed controls are mapped
 * with their models. The trees nest controls under list, table rows and cells, and grid columns,
 * so each test also checks that those lists are walked.
 */
package com.melnelor.api.form.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UIHelperTest {

    /**
     * Assertions compare key lists, so the order of the helper's output matters.
     */
    private static List<String> keys(List<UIControl> controls) {
        return controls.stream().map(UIControl::getKey).toList();
    }

    @Test
    void requiredListHoldsOnlyRequiredKeyedControlsAtAnyDepth() {
        UIView view = UIHelper.convertToUIView("""
                {"list": [{"key": "a", "rules": [{"required": true}]}, {"key": "b"},
                  {"type": "table", "trs": [{"tds": [{"key": "c", "rules": [{"required": "true"}]}]}]},
                  {"type": "grid", "columns": [{"list": [{"key": "d", "rules": [{"required": true}]},
                    {"key": "e", "rules": [{"required": false}]}]}]}]}""");

        // b has no rules and e is required false, so both drop out. c counts with the string
        // "true", and the table and grid have no key.
        assertEquals(List.of("a", "c", "d"), keys(UIHelper.listRequiredUIControl(view)));
    }

    @Test
    void descendantsLeaveOutOnlyTheStartControl() {
        UIView view = UIHelper.convertToUIView("""
                {"list": [{"type": "table", "trs": [{"tds": [{"key": "c"}, {"key": "d"}]}]},
                  {"key": "g", "list": [{"key": "h", "rules": [{"required": true}]}, {"key": "i"}]}]}""");
        UIControl table = view.getList().get(0);
        UIControl keyed = view.getList().get(1);

        // The table itself is left out, but its cells c and d are listed. For keyed g, only h and
        // i come back.
        assertEquals(List.of("c", "d"), keys(UIHelper.listItemUIControl(table)));
        assertEquals(List.of("h", "i"), keys(UIHelper.listItemUIControl(keyed)));
        // Starting from g, only h is required, since i has no rules.
        assertEquals(List.of("h"), keys(UIHelper.listRequiredUIControl(keyed)));
    }

    @Test
    void mapWithKeyPrefixesBlockAndBatchModels() {
        UIView view = UIHelper.convertToUIView("""
                {"list": [{"type": "block", "model": "order", "list": [{"key": "name", "model": "name"},
                    {"key": "ref", "model": "other.ref"}]},
                  {"type": "batch", "key": "items", "model": "items", "list": [{"key": "qty", "model": "qty"}]}]}""");

        Map<String, UIControl> map = UIHelper.mapUIControlWithKey(view);

        // name, ref, items and qty are the four keyed controls; the block has no key, so it is not
        // an entry.
        assertEquals(4, map.size());
        // name under block order becomes order.name, while the already dotted other.ref is kept.
        assertEquals("order.name", map.get("name").getModel());
        assertEquals("other.ref", map.get("ref").getModel());
        assertEquals("items", map.get("items").getModel());
        // The batch keeps its own model items and prefixes it to its child qty.
        assertEquals("items.qty", map.get("qty").getModel());
    }
}
