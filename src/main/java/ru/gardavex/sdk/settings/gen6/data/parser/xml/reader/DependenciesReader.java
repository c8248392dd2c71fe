/*
 * Turns a "dependences" XML element into a Dependencies model by recursive descent over an
 * XmlPullParser. read checks the element's attributes against the XmlFilter, then collects
 * assertion and dependence children. Each dependence holds a trigger, a condition and an action:
 * trigger and condition are trees of and, or, not and if operators, and the action is lists of do
 * steps. Every reader starts on its element's START_TAG, which it verifies with require, and
 * returns with the parser on that element's END_TAG, so the caller's loop can move on with next().
 * Unknown children are handed to Skipper.skip.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml.reader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Action;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Condition;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Dependence;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Dependencies;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Do;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Trigger;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.ExpressionParser;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.operator.And;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.operator.If;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.operator.Not;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.operator.Or;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.filter.XmlFilter;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.utils.Skipper;

public class DependenciesReader implements XmlReader<Void[], Dependencies> {
    /**
     * A null namespace makes every require call ignore the namespace and check only the event type
     * and the name.
     */
    private static final String ns = null;
    private final XmlFilter filter;

    private AttrReader attrReader;

    public DependenciesReader(XmlFilter filter) {
        this.filter = filter;
        this.attrReader = new AttrReader();
    }


    @Override
    public Dependencies read(XmlPullParser parser, Void... arguments) throws IOException, XmlPullParserException {
        // Throws XmlPullParserException unless the parser sits on a start tag named dependences.
        parser.require(XmlPullParser.START_TAG, ns, "dependences");

        Dependencies dependencies = new Dependencies();

        if ("dependences".equals(parser.getName())) {
            // Read attributes
            Map<String, String> attrDict = attrReader.read(parser);

            // A filtered-out element is passed to Skipper.skip and the reader returns null instead
            // of a Dependencies, so the caller must allow for null.
            if (!filter.match(attrDict)) {
                Skipper.skip(parser);
                return null;
            } else {
                dependencies.name = attrDict.get("name");
                dependencies.target = attrDict.get("target");
                dependencies.device = attrDict.get("device");
                dependencies.user = attrDict.get("user");
            }
        }

        // Text, comments and other non-start events are passed over. The loop stops at the first
        // END_TAG reached by next(), and that tag is this element's own only because every child
        // branch ends on its child's END_TAG.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            // Children are appended in document order; assertions and dependences may repeat and
            // may interleave.
            if (name.equals("assertion"))
                dependencies.assertions.add(this.readAssertion(parser));
            else if (name.equals("dependence"))
                dependencies.dependencies.add(this.readDependence(parser));
            else
                Skipper.skip(parser);
        }

        return dependencies;
    }


    private Assertion readAssertion(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "assertion");

        Assertion assertion = new Assertion();

        if ("assertion".equals(parser.getName())) {
            // Read attributes
            Map<String, String> attrDict = attrReader.read(parser);

            // left and right go through ExpressionParser, while method is looked up through
            // Assertion.Method.find; a missing attribute passes null to these.
            assertion.setLeft(ExpressionParser.parse(attrDict.get("left")));
            assertion.setMethod(Assertion.Method.find(attrDict.get("method")));
            assertion.setRight(ExpressionParser.parse(attrDict.get("right")));

            // nextTag moves past whitespace to the next tag, and the require that follows demands
            // that it be this assertion's END_TAG. An assertion with child elements or
            // non-whitespace text therefore makes parsing fail.
            parser.nextTag();
        }

        parser.require(XmlPullParser.END_TAG, ns, "assertion");

        return assertion;
    }


    /**
     * No attributes of a dependence are read; only its trigger, condition and action children
     * count. If one of these appears twice, the later one replaces the earlier.
     */
    private Dependence readDependence(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "dependence");

        Dependence dependence = new Dependence();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if ("trigger".equals(name))
                dependence.trigger = this.readTrigger(parser);
            else if ("condition".equals(name))
                dependence.condition = this.readCondition(parser);
            else if ("action".equals(name))
                dependence.action = this.readAction(parser);
            else
                Skipper.skip(parser);
        }

        return dependence;
    }


    /**
     * Each and, or, not or if child is appended to boolList in order, so several top-level
     * operators may sit side by side.
     */
    private Trigger readTrigger(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "trigger");

        Trigger trigger = new Trigger();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if ("and".equals(name))
                trigger.boolList.add(this.readAnd(parser));
            else if ("or".equals(name))
                trigger.boolList.add(this.readOr(parser));
            else if ("not".equals(name))
                trigger.boolList.add(this.readNot(parser));
            else if ("if".equals(name))
                trigger.boolList.add(this.readIf(parser));
            else
                Skipper.skip(parser);
        }

        return trigger;
    }


    /**
     * Mirrors readTrigger, filling a Condition's boolList with the same four operator kinds.
     */
    private Condition readCondition(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "condition");

        Condition condition = new Condition();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if ("and".equals(name))
                condition.boolList.add(this.readAnd(parser));
            else if ("or".equals(name))
                condition.boolList.add(this.readOr(parser));
            else if ("not".equals(name))
                condition.boolList.add(this.readNot(parser));
            else if ("if".equals(name))
                condition.boolList.add(this.readIf(parser));
            else
                Skipper.skip(parser);
        }

        return condition;
    }


    /**
     * Collects steps into two lists. A then child contributes all its do steps to thenDo and an
     * else child to elseDo, while a do placed directly under action also goes to thenDo. Example:
     * <action><do/><then><do/><do/></then><else><do/></else></action> gives thenDo 3 steps and
     * elseDo 1, in document order.
     */
    private Action readAction(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "action");

        Action action = new Action();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if ("then".equals(name))
                action.thenDo.addAll(this.readThen(parser));
            else if ("else".equals(name))
                action.elseDo.addAll(this.readElse(parser));
            else if ("do".equals(name))
                action.thenDo.add(this.readDo(parser));
            else
                Skipper.skip(parser);
        }

        return action;
    }


    /**
     * Recursive: an and may nest and, or, not and if to any depth. Each call consumes its own
     * subtree before control returns to the parent's loop, so nesting depth is bounded only by the
     * Java call stack.
     */
    private And readAnd(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "and");

        And andOper = new And();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if ("and".equals(name))
                andOper.boolList.add(this.readAnd(parser));
            else if ("or".equals(name))
                andOper.boolList.add(this.readOr(parser));
            else if ("not".equals(name))
                andOper.boolList.add(this.readNot(parser));
            else if ("if".equals(name))
                andOper.boolList.add(this.readIf(parser));
            else
                Skipper.skip(parser);
        }

        return andOper;
    }


    /**
     * Same recursion as readAnd, producing an Or.
     */
    private Or readOr(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "or");

        Or orOper = new Or();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if ("and".equals(name))
                orOper.boolList.add(this.readAnd(parser));
            else if ("or".equals(name))
                orOper.boolList.add(this.readOr(parser));
            else if ("not".equals(name))
                orOper.boolList.add(this.readNot(parser));
            else if ("if".equals(name))
                orOper.boolList.add(this.readIf(parser));
            else
                Skipper.skip(parser);
        }

        return orOper;
    }


    /**
     * Reads operands like readAnd, except that an if child goes into ifList while and, or and not
     * children go into boolList. The two lists hold different kinds, and the document order
     * between them is not kept.
     */
    private Not readNot(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "not");

        Not notOper = new Not();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if ("and".equals(name))
                notOper.boolList.add(this.readAnd(parser));
            else if ("or".equals(name))
                notOper.boolList.add(this.readOr(parser));
            else if ("not".equals(name))
                notOper.boolList.add(this.readNot(parser));
            else if ("if".equals(name))
                notOper.ifList.add(this.readIf(parser));
            else
                Skipper.skip(parser);
        }

        return notOper;
    }


    /**
     * A leaf operator that keeps left, operator and right as raw strings, unlike assertion, which
     * parses its sides with ExpressionParser.
     */
    private If readIf(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "if");

        If ifOper = new If();

        if ("if".equals(parser.getName())) {
            // Read attributes
            Map<String, String> attrDict = attrReader.read(parser);

            ifOper.left = attrDict.get("left");
            ifOper.operator = attrDict.get("operator");
            ifOper.right = attrDict.get("right");

            // As in readAssertion, the element must be empty; the following require fails on any
            // child element.
            parser.nextTag();
        }

        parser.require(XmlPullParser.END_TAG, ns, "if");

        return ifOper;
    }


    /**
     * Only do children are kept, in order, and others are skipped. An empty then yields an empty
     * list, not null.
     */
    private List<Do> readThen(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "then");

        List<Do> list = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("do".equals(parser.getName()))
                list.add(this.readDo(parser));
            else
                Skipper.skip(parser);
        }

        return list;
    }


    /**
     * Same as readThen, collecting the do steps of an else branch.
     */
    private List<Do> readElse(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "else");

        List<Do> list = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("do".equals(parser.getName()))
                list.add(this.readDo(parser));
            else
                Skipper.skip(parser);
        }

        return list;
    }


    /**
     * Keeps left, method and right as raw strings; missing attributes stay null.
     */
    private Do readDo(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "do");

        Do doOper = new Do();

        if ("do".equals(parser.getName())) {
            // Read attributes
            Map<String, String> attrDict = attrReader.read(parser);

            doOper.left = attrDict.get("left");
            doOper.method = attrDict.get("method");
            doOper.right = attrDict.get("right");
            // Must land on this do's END_TAG, so a do element may not contain child elements.
            parser.nextTag();
        }

        parser.require(XmlPullParser.END_TAG, ns, "do");

        return doOper;
    }
}
