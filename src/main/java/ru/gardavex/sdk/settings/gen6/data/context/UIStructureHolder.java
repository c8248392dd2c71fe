/*
 * Declares lookups over a UI tree of forms, groups and fields by id or name, plus setForms to load
 * that tree; TAG names this component in log output.
 */
package ru.gardavex.sdk.settings.gen6.data.context;

import java.util.Collection;
import java.util.Map;

import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Form;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Forms;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Group;

public interface UIStructureHolder {
  String TAG = "UIStructureHolder";

  Forms getForms();

  Group getGroup(String name);

  Group getGroup(Form form, String groupName);

  Field getField(String id);

  Collection<String> getFieldIds();

  Form getForm(String id);

  Map<String, Field> getFields();

  void setForms(Forms formsContainer);

}
