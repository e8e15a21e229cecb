package it.next.blind.readmaptrack.model;

/**
 * rappresenta il punto della mappa, ha le connessioni con altri tag e la sua rotazione
 */
public class Point {
    /**
     * Both links are plain strings that stay null until set; nothing here checks that they name an
     * existing tag.
     */
    private String principale;
    private String successivo;

    /**
     * Stored as a plain int with no range or unit enforced here.
     */
    private int rotazione;

    //somma del punto con i subito precedenti e successivi
    private int sommatoria;

    public String getPrincipale() {
        return principale;
    }

    public void setPrincipale(String principale) {
        this.principale = principale;
    }

    public String getSuccessivo() {
        return successivo;
    }

    public void setSuccessivo(String successivo) {
        this.successivo = successivo;
    }

    public int getRotazione() {
        return rotazione;
    }

    public void setRotazione(int rotazione) {
        this.rotazione = rotazione;
    }

    public int getSommatoria() {
        return sommatoria;
    }

    public void setSommatoria(int sommatoria) {
        this.sommatoria = sommatoria;
    }
}
