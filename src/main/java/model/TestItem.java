package model;

/**
 * One row of a test, option or document list: a name, an icon and a pass/fail state. The screens
 * that fill these lists and the adapters that show them use different names for the same values,
 * so each value has one field reached under every name the code uses.
 */
public class TestItem {
    /** Read directly by StatusActivityNew; setName and setTitle both write it. */
    public String name;
    /** Drawable id: setImageRes / setIcon write it, getIconRes / getImageResource read it. */
    private int iconRes;
    /** 1 = pass (or "NO" answer), 0 = fail: setType / setResult / setStatus write it, getStatus / getState read it. */
    private int state;
    private String description;
    private String proofType;
    private int requestCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getImageResource() {
        return iconRes;
    }

    public void setImageRes(int imageRes) {
        this.iconRes = imageRes;
    }

    public void setIcon(int icon) {
        this.iconRes = icon;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public void setStatus(int status) {
        this.state = status;
    }

    public void setType(int type) {
        this.state = type;
    }

    public void setResult(int result) {
        this.state = result;
    }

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
