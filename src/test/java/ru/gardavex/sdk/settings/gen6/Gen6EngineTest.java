/*
 * Runs the gen6 settings engine over the sample settings.json and form.xml. setUp parses the
 * memory views and forms with Gen6Module's parsers, loads both into a Gen6ContextImpl and seeds
 * original values for three fields. The first test checks parsed types, fields, groups and
 * assertions. The second registers relations built from the first assertion with
 * Gen6RelationsManagerImpl and drives them by value changes, then runs the second assertion's
 * relation by hand. The third gives the validator a hand-built assertion and expects a
 * ValidationException.
 */
package ru.gardavex.sdk.settings.gen6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import android.app.Application;

import org.joou.UByte;
import org.joou.UShort;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.gardavex.sdk.settings.gen6.data.Gen6Module;
import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.context.Gen6ContextImpl;
import ru.gardavex.sdk.settings.gen6.data.model.json.MemoryView;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.TypeU16;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.TypeU8;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.ExpressionParser;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.Operator;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.complex.ComplexExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Forms;
import ru.gardavex.sdk.settings.gen6.data.relation.Gen6RelationsManagerImpl;
import ru.gardavex.sdk.settings.gen6.data.relation.RelationEntry;
import ru.gardavex.sdk.settings.gen6.data.relation.factory.RelationFactory;
import ru.gardavex.sdk.settings.gen6.data.validator.ValidationException;
import ru.gardavex.sdk.settings.gen6.data.validator.assertion.AssertionValidator;

/**
 * The gen6 settings engine on the sample device files (src/main/assets settings.json and form.xml):
 * memory map and forms parsing, dependency evaluation and assertion validation, through Gen6Module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Gen6EngineTest {

    private Gen6Module module;
    private Gen6Context context;
    private Forms forms;

    @Before
    public void setUp() throws Exception {
        module = new Gen6Module(RuntimeEnvironment.getApplication());
        // the sample files Gen6StreamProvider opens as assets (settings.json, form.xml)
        final MemoryView[] views;
        // Paths are relative to the process's working directory; try-with-resources closes both
        // streams even if parsing throws.
        try (InputStream json = new FileInputStream("src/main/assets/settings.json");
             InputStream xml = new FileInputStream("src/main/assets/form.xml")) {
            views = module.provideJsonParser().parse(json);
            forms = module.provideXmlParser().parse(xml);
        }

        context = new Gen6ContextImpl();
        // The parsed array is wrapped as a list; getType below looks fields up in these views.
        context.setMemoryViews(Arrays.asList(views));
        context.setForms(forms);
        // Seeded values use the types the map declares: UByte for the two u8 indicators, UShort
        // for the u16 delay, matching the TypeU8 and TypeU16 checks below.
        final Map<String, Object> values = new HashMap<>();
        values.put("guard_auth_enter_ind", UByte.valueOf(3));
        values.put("guard_auth_alert_ind", UByte.valueOf(1));
        values.put("outs_ctrl_siren_delay", UShort.valueOf(10));
        context.putOrigValues(values);
    }

    @Test
    public void parsesMemoryMapAndForms() {
        assertTrue(context.getType("guard_auth_enter_ind") instanceof TypeU8);
        assertTrue(context.getType("outs_ctrl_siren_delay") instanceof TypeU16);
        assertEquals("Guard", forms.getForms().get(0).getName());
        // groups of the form and of its frame are both indexed
        assertEquals(4, context.getFields().size());
        // The form gives the siren entry volume field a default of 5.
        assertEquals(5, context.getField("outs_ctrl_siren_enter_vol").getDefaultValue());
        assertEquals("Siren", context.getGroup("Siren").getName());
        // The file defines two assertions; the second compares with GE.
        final List<Assertion> assertions = forms.getDependencies().getAssertions();
        assertEquals(2, assertions.size());
        assertEquals(Assertion.Method.GE, assertions.get(1).getMethod());
        // a condition with >= is one greater-or-equal, not a > with "=5" on its right
        assertEquals(Operator.GE, ((ComplexExp) ExpressionParser.parse("guard_auth_alert_ind>=5")).getOperator());
    }

    @Test
    public void dependenciesFollowValues() throws Exception {
        // The validator from the module is run on each assertion before relations are built from
        // it.
        final AssertionValidator validator = module.provideAssertionValidator();
        final Gen6RelationsManagerImpl manager = new Gen6RelationsManagerImpl(context);
        final Assertion enabledBySet = forms.getDependencies().getAssertions().get(0);
        validator.validate(enabledBySet);
        // RelationFactory turns the assertion into entries of key and runnable; each is added to
        // the manager so emitValueChanged can run it.
        for (RelationEntry entry : RelationFactory.INSTANCE.from(context, enabledBySet)) {
            manager.addRelation(entry.getKey(), entry.getValue());
        }

        // With guard_auth_enter_ind at 1 the volume field must be disabled after the relations
        // run, and with 3 enabled again.
        context.putNewValue("guard_auth_enter_ind", UByte.valueOf(1));
        manager.emitValueChanged();
        assertFalse(context.isEnabled("outs_ctrl_siren_enter_vol"));

        context.putNewValue("guard_auth_enter_ind", UByte.valueOf(3));
        manager.emitValueChanged();
        assertTrue(context.isEnabled("outs_ctrl_siren_enter_vol"));

        // delay >= alert + 5: raising the alert value pushes the delay up, typed as the delay
        final Assertion delayAboveAlert = forms.getDependencies().getAssertions().get(1);
        validator.validate(delayAboveAlert);
        final RelationEntry[] entries = RelationFactory.INSTANCE.from(context, delayAboveAlert);
        // With alert at 8 the lowest allowed delay is 8 + 5 = 13, above the seeded 10, so running
        // the relation raises the delay to 13 as a UShort.
        context.putNewValue("guard_auth_alert_ind", UByte.valueOf(8));
        // These entries were never added to the manager, so the first one is run directly.
        entries[0].getValue().run();
        assertEquals(UShort.valueOf(13), context.getValue("outs_ctrl_siren_delay"));
    }

    @Test
    public void assertionViolationIsRejected() {
        final AssertionValidator validator = module.provideAssertionValidator();
        // Left side is the boolean visible property, method GE, right side the entry indicator.
        final Assertion assertion = new Assertion();
        assertion.setLeft(ExpressionParser.parse("outs_ctrl_siren_enter_vol.visible"));
        assertion.setMethod(Assertion.Method.GE);
        assertion.setRight(ExpressionParser.parse("guard_auth_enter_ind"));
        try {
            // The validator must reject the pair; the message is expected to contain SET.
            validator.validate(assertion);
            fail("a boolean property compared with greater_or_equal must be rejected");
        } catch (ValidationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("SET"));
        }
    }
}
