/*
 * A plain serializable holder for one stored map row, filled by ManagerMap and
 * AsyncTaskGetFileFromUrl.
 */
package it.next.blind.readmaptrack.model;

import java.io.Serializable;

/**
 * A map stored on the device; uuid is the route_id of the route it was downloaded from.
 */
public class Map implements Serializable {

    /**
     * Set from the _id column when a row is read back; getValues never writes it.
     */
    private int id;

    private String uuid;

    private String nome;

    private String descrizione;

    private String indirizzo;

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNome() {
        return nome;
    }

    /**
     * nome, descrizione and indirizzo are copied from the route's name, description and address.
     */
    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }
}
