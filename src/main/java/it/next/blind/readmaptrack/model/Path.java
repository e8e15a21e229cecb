/*
 * Holds a serializable path record: id, path name, operator name, uuid, last-modified date and its
 * Map. Each value is set and read through plain accessors with no checks.
 */
package it.next.blind.readmaptrack.model;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or changing
 * members makes previously serialized Path data fail to deserialize.
 */
public class Path implements Serializable {

    private Date dataModifica;

    /***
     * Questo è l' id generalmente del path
     ***/
    private int id;

    /**
     * Serializing a Path whose map is non-null also serializes that Map, so that type must be
     * Serializable too.
     */
    private Map map;

    private String nome_path;

    private String nome_operatore;

    private String uuid;

    public int getId() {
        return id;
    }

    public void setId(int id){
        this.id = id;
    }

    public Map getMap() {
        return map;
    }

    public void setMap(Map pMap) {
        this.map = pMap;
    }

    public String getNome_path() {
        return nome_path;
    }

    public void setNome_path(String nome_path) {
        this.nome_path = nome_path;
    }

    public String getNome_operatore() {
        return nome_operatore;
    }

    public void setNome_operatore(String nome_operatore) {
        this.nome_operatore = nome_operatore;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Date getDataModifica() {
        return dataModifica;
    }

    public void setDataModifica(Date dataModifica) {
        this.dataModifica = dataModifica;
    }
}
