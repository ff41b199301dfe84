/*
 * Models a question with the schema and object it executes, plus lists of answer options,
 * operations and button functions that hold no duplicates. Each list stays null until its first
 * add, so the getters can return null. The add methods create the list when needed and skip an
 * item that is already present.
 */
package model;

import controler.DDVJButtonImplementation.DDVJButtonFunction;

import enums.Operations;

import java.util.ArrayList;
import java.util.List;

public class Question {

    private Long id;
    private String schemaExec;
    private String objectExec;
    private String dsQuestion;
    private List<QuestionOption> questionOptionList;
    private List<DDVJButtonFunction> dDVJButtonFunctionList = null;
    private List<Operations> operationsList = null;

    public Question(Long id, String dsQuestion, String schemaExec, String objectExec) {
        this.id = id;
        this.schemaExec = schemaExec;
        this.objectExec = objectExec;
        this.dsQuestion = dsQuestion;
    }

    /**
     * Duplicates are found by comparing ids as strings, so two options whose ids print the same
     * count as one, and the first one added is kept; the option and its id must not be null.
     */
    public void addQuestionOption(QuestionOption questionOption) {
        if (questionOptionList == null) {
            questionOptionList = new ArrayList<QuestionOption>();
        }

        boolean add = true;
        for (QuestionOption qo : questionOptionList) {
            if (qo.getId().toString().equals(questionOption.getId().toString())) {
                add = false;
            }
        }
        if (add) {
            questionOptionList.add(questionOption);
        }
    }

    /**
     * Null is rejected with a RuntimeException before the list is created, and an operation equal
     * to one already present is not added again, as decided by contemOperations.
     */
    public void addOperations(Operations operation) {
        if (operation == null) {
            throw new RuntimeException("Operação não pode ser nula");
        }
        if (operationsList == null) {
            operationsList = new ArrayList<Operations>();
        }

        if (!contemOperations(operation)) {
            this.operationsList.add(operation);
        }
    }
    
    /**
     * Compares with equals over the whole list; if the list was never created, the result is
     * false.
     */
    public boolean contemOperations(Operations operation) {
        if (operationsList == null) {
            return false;
        }

        for (Operations operations : operationsList) {
            if (operations.equals(operation)) {
                return true;
            }
        }
        return false;
    }    

    /**
     * Follows the same rules as addOperations: null throws, and a function equal to one already
     * present is not added again.
     */
    public void addDDVJButtonFunction(DDVJButtonFunction dDVJButtonFunction) {
        if (dDVJButtonFunction == null) {
            throw new RuntimeException("O botão não pode ser nulo");
        }
        if (dDVJButtonFunctionList == null) {
            dDVJButtonFunctionList = new ArrayList<DDVJButtonFunction>();
        }

        if (!contemDDVJButtonFunction(dDVJButtonFunction)) {
            this.dDVJButtonFunctionList.add(dDVJButtonFunction);
        }
    }
    
    public boolean contemDDVJButtonFunction(DDVJButtonFunction dDVJButtonFunction) {
        if (dDVJButtonFunctionList == null) {
            return false;
        }

        for (DDVJButtonFunction button : dDVJButtonFunctionList) {
            if (button.equals(dDVJButtonFunction)) {
                return true;
            }
        }
        return false;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSchemaExec() {
        return schemaExec;
    }

    public void setSchemaExec(String schemaExec) {
        this.schemaExec = schemaExec;
    }

    public String getObjectExec() {
        return objectExec;
    }

    public void setObjectExec(String objectExec) {
        this.objectExec = objectExec;
    }

    public String getDsQuestion() {
        return dsQuestion;
    }

    public void setDsQuestion(String dsQuestion) {
        this.dsQuestion = dsQuestion;
    }

    /**
     * Returns the list itself, or null; changes made through it bypass the duplicate checks.
     */
    public List<QuestionOption> getQuestionOptionList() {
        return questionOptionList;
    }

    public List<DDVJButtonFunction> getDDVJButtonFunctionList() {
        return dDVJButtonFunctionList;
    }

    public List<Operations> getOperationsList() {
        return operationsList;
    }
}
