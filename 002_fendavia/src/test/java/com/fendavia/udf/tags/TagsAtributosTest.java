/*
 * Renders a form whose tags carry hidden, disable and FLOAT settings and checks each named
 * component. Hidden ones are invisible, and disabled ones are disabled yet still visible. The
 * columns bound to the data components, and the lookup button's first parameter column, must be of
 * type Variant.FLOAT.
 */
package com.fendavia.udf.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.Variant;
import com.fendavia.udf.TelasDeTags;
import com.fendavia.udf.Telas;
import com.fendavia.udf.fendavia;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.swixml.SwingEngine;

/** hidden e disable fazem o que dizem em todas as tags, e FLOAT e o tipo float. */
@Timeout(60)
class TagsAtributosTest {

  @Test
  void hiddenEscondeDisableDesabilitaEFloatEFloat() throws Exception {
    // Called for its effect only; the returned directory is not needed here.
    Telas.homeTemporario();
    // The client is a bare Object, so components are found by name in the rendered tree rather
    // than through fields.
    SwingEngine swix = new SwingEngine(new Object());
    Container c = Telas.noEdt(() -> {
      fendavia.renderXml(swix, "/xmltags/FormAtributos.xml");
      return swix.getRootComponent();
    });
    // slider, area and marca also appear in the FLOAT list below, so a hidden component must still
    // carry its bound column.
    for (String nome : new String[]{"tabela", "auxiliar", "barra", "busca", "slider", "area", "marca"}) {
      assertFalse(TelasDeTags.nome(c, nome, Component.class).isVisible(), nome);
    }
    for (String nome : new String[]{"buscaDesabilitada", "areaDesabilitada", "lista", "data", "texto", "botao"}) {
      Component t = TelasDeTags.nome(c, nome, Component.class);
      assertFalse(t.isEnabled(), nome);
      assertTrue(t.isVisible(), nome);
    }
    // combo is in neither list above and is expected to stay enabled, the contrast to the disabled
    // names.
    assertTrue(TelasDeTags.nome(c, "combo", Component.class).isEnabled());
    for (String nome : new String[]{"slider", "area", "lista", "data", "texto", "marca", "combo", "editor", "lookup", "lookupRow"}) {
      Component t = TelasDeTags.nome(c, nome, Component.class);
      // getCurrentColumn is found by reflection because these components are of different classes.
      // One without a public method of that name fails the test with NoSuchMethodException.
      Method m = t.getClass().getMethod("getCurrentColumn");
      assertEquals(Variant.FLOAT, ((Column) m.invoke(t)).getDataType(), nome);
    }
    assertEquals(Variant.FLOAT, TelasDeTags.nome(c, "botao", KawLookupButton.class).getParameterColumns()[0].getDataType());
  }
}
