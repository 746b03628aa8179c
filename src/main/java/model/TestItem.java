/*
 * Bean shared by several lists, so each list uses only some of its fields. description and
 * proofType can be set but not read back through this class, and state is an int flag rather than
 * a boolean.
 */
package model;

/**
 * One row of a test, option or document list: a name, an icon and a pass/fail state.
 */
public class TestItem {
    /** Read directly by StatusActivityNew. */
    public String name;
    /** Drawable id. */
    private int iconRes;
    /** 1 = pass (or "NO" answer), 0 = fail. */
    private int state;
    private String description;
    private String proofType;
    /**
     * 0 until set; only document rows have a meaningful value here.
     */
    private int requestCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Write-only, like setProofType: no getter reads either value back.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setProofType(String proofType) {
        this.proofType = proofType;
    }

    /** Request code the document upload screen expects back for this proof. */
    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
