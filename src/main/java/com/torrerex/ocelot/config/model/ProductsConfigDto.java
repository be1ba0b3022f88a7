/*
 * Serializable transfer object summarising one installed product configuration: prefix,
 * implementation version, DPM flag, status, action time and DPM version, all given to the
 * constructor, plus alias statuses that only setAliases fills. Values are stored as passed, with
 * no checks or copies.
 */
package com.torrerex.ocelot.config.model;

import com.torrerex.ocelot.core.util.alias.AliasStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ProductsConfigDto implements Serializable {


	private static final long serialVersionUID = -8934600923168128334L;
	private String prefix;
	private String implementationVersion;
	private Boolean usesDpm;
	private String status;
	private Date actionTime;
    private String dpmVersion;
    /**
     * Null until setAliases is called, since the constructor does not set it.
     */
    private List<AliasStatus> aliases;

	/**
	 * prefix and implementationVersion are both Strings, as are status and dpmVersion, so swapping
	 * arguments still compiles.
	 */
	public ProductsConfigDto(String prefix, String implementationVersion, Boolean usesDpm, String status, Date actionTime, String dpmVersion) {
		this.prefix=prefix;
		this.implementationVersion=implementationVersion;
		this.usesDpm=usesDpm;
		this.status=status;
		this.actionTime=actionTime;
        this.dpmVersion = dpmVersion;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getImplementationVersion() {
		return implementationVersion;
	}

	public void setImplementationVersion(String implementationVersion) {
		this.implementationVersion = implementationVersion;
	}

	public Boolean getUsesDpm() {
		return usesDpm;
	}

	public void setUsesDpm(Boolean usesDpm) {
		this.usesDpm = usesDpm;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getActionTime() {
		return actionTime;
	}

	public void setActionTime(Date actionTime) {
		this.actionTime = actionTime;
	}

    public List<AliasStatus> getAliases() {
        return aliases;
    }

    public void setAliases(List<AliasStatus> aliases) {
        this.aliases = aliases;
    }

    public String getDpmVersion() {
        return dpmVersion;
    }

    public void setDpmVersion(String dpmVersion) {
        this.dpmVersion = dpmVersion;
    }
}
