/*
 * Exercises the capture-side field checks and the import web-service client. Batch fields and
 * index fields are validated one at a time through Validate, or as a map. For a map, the name of
 * every failing field is joined, in the map's insertion order, into one message. Each field
 * carries a name, a type name, a value and a required flag given as text. The last test builds the
 * service from a WSDL resource on the class path and reads the endpoint its port proxy uses.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.topcall._2005.solution_wsdl.ImportPortType;

import java.util.LinkedHashMap;
import java.util.Locale;

import javax.xml.ws.BindingProvider;

import org.junit.jupiter.api.Test;

class KicTest {
    /**
     * Builds a batch field by assigning its public fields; required stays text, so its letter case
     * and a null value can be tried.
     */
    private static BatchTypeBatchField batchField(String name, String type, String value, String required) {
        BatchTypeBatchField field = new BatchTypeBatchField();
        field.name = name;
        field.fieldTypeName = type;
        field.value = value;
        field.required = required;
        return field;
    }

    /**
     * Same as batchField but for index fields, whose value is held in fieldValue.
     */
    private static IndexFieldDefinition indexField(String name, String type, String value, String required) {
        IndexFieldDefinition field = new IndexFieldDefinition();
        field.name = name;
        field.fieldTypeName = type;
        field.fieldValue = value;
        field.required = required;
        return field;
    }

    @Test
    void batchFieldsOfEveryTypeAreValidatedAndFailuresNamed() {
        LinkedHashMap<String, BatchTypeBatchField> fields = new LinkedHashMap<String, BatchTypeBatchField>();
        // A US-locale short date with a two-digit year passes as DATE, and required is given as
        // "True".
        fields.put("a", batchField("Received", "DATE", "5/31/24", "True"));
        fields.put("b", batchField("Total", "DECIMAL", "12.50", "false"));
        // A null required flag counts as not required.
        fields.put("c", batchField("Rate", "FLOAT", "0.5", null));
        fields.put("d", batchField("Fee", "CURRENCY", "$3.00", null));
        // An empty VARCHAR passes when required is "false".
        fields.put("e", batchField("Note", "VARCHAR", "", "false"));
        BatchFieldDefinitionValidation.validateBatchFields(fields, Locale.US);

        // "TRUE" in capitals still marks the field required, so its empty value fails.
        fields.put("f", batchField("Customer", "VARCHAR", "", "TRUE"));
        fields.put("g", batchField("Pages", "DOUBLE", "many", null));
        // A day-first date with dots is not a DATETIME in the US locale.
        fields.put("h", batchField("Due", "DATETIME", "31.05.2024", null));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> BatchFieldDefinitionValidation.validateBatchFields(fields, Locale.US));
        // Only the three failing names appear, comma-joined without spaces, in insertion order;
        // the five valid fields are left out.
        assertEquals("These fields are not valid: Customer,Pages,Due", e.getMessage());
    }

    @Test
    void aBatchFieldValidatesItself() {
        batchField("Note", "VARCHAR", "text", "true").Validate();
        // An empty value skips the type check when the field is not required.
        batchField("Due", "DATE", "", "false").Validate();
        // For a batch field, a null value on a required field is reported as missing.
        assertEquals("Field Customer is required",
                assertThrows(IllegalArgumentException.class, () -> batchField("Customer", "VARCHAR", null, "true")
                        .Validate()).getMessage());
        // The type message ends with the rejected value.
        assertEquals("Field Due has a value that does not match its type: soon",
                assertThrows(IllegalArgumentException.class, () -> batchField("Due", "DATE", "soon", null)
                        .Validate()).getMessage());
    }

    @Test
    void indexFieldsOfEveryTypeAreValidatedAndFailuresNamed() {
        LinkedHashMap<String, IndexFieldDefinition> fields = new LinkedHashMap<String, IndexFieldDefinition>();
        fields.put("a", indexField("Received", "DATETIME", "5/31/24", "true"));
        // Exponent notation is accepted as DOUBLE.
        fields.put("b", indexField("Total", "DOUBLE", "1e3", null));
        fields.put("c", indexField("Rate", "FLOAT", "0.5", null));
        fields.put("d", indexField("Fee", "CURRENCY", "$3.00", null));
        IndexFieldDefinitionValidation.validateIndexFields(fields, Locale.US);

        // A null value with required "True" fails.
        fields.put("e", indexField("Customer", "VARCHAR", null, "True"));
        // A comma followed by a letter does not parse as DECIMAL in the US locale.
        fields.put("f", indexField("Amount", "DECIMAL", "12,5x", null));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> IndexFieldDefinitionValidation.validateIndexFields(fields, Locale.US));
        assertEquals("These fields are not valid: Customer,Amount", e.getMessage());
    }

    @Test
    void anIndexFieldValidatesItself() {
        indexField("Note", "VARCHAR", "text", "true").Validate();
        indexField("Due", "DATE", "", "false").Validate();
        // For an index field, an empty string also counts as missing when the field is required.
        assertEquals("Field Customer is required",
                assertThrows(IllegalArgumentException.class, () -> indexField("Customer", "VARCHAR", "", "true")
                        .Validate()).getMessage());
        assertEquals("Field Due has a value that does not match its type: soon",
                assertThrows(IllegalArgumentException.class, () -> indexField("Due", "DATE", "soon", null)
                        .Validate()).getMessage());
    }

    @Test
    void importServiceOnTheLocalWsdlGivesAnImportPortProxy() {
        // The WSDL comes from the test class path, so building the service needs no network
        // access.
        ImportService service = new ImportService(getClass().getResource("/com/topcall/_2005/solution_wsdl/ImportService.wsdl"));
        ImportPortType port = service.getImportPort();
        // The proxy's endpoint is the address written in the WSDL, read through the JAX-WS
        // BindingProvider request context.
        assertEquals("http://localhost:8080/kic/import",
                ((BindingProvider) port).getRequestContext().get(BindingProvider.ENDPOINT_ADDRESS_PROPERTY));
        assertEquals(ImportService.SERVICE, service.getServiceName());
    }
}
