package dataModels;

/**
 * PersonVO: one person of a Method2 component, read from a "last,first" entry of the Person column.
 */
public class PersonVO {
    private String firstName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
