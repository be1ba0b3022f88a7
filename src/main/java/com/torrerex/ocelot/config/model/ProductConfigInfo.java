/*
 * JPA entity for one row of CFG_INSTALLED_CONFIGURATIONS that implements ConfigPackage, with named
 * queries to find rows by prefix, implementation version or status. Most members are plain column
 * accessors. The derived ones are isActive, which compares the one-character status with A;
 * getSystemSwitch, which picks toolset or internal mode by whether a toolset prefix is set; and
 * the alias lookups, which scan the eagerly loaded alias set by type and unwrap the alias name.
 * Equality and hashing go through the fields by reflection, skipping that alias set.
 */
package com.torrerex.ocelot.config.model;

import com.google.common.base.Optional;
import com.torrerex.ocelot.core.constants.FormInstanceType;
import com.torrerex.ocelot.core.constants.FormMetaType;
import com.torrerex.ocelot.core.constants.SystemSwitch;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Each query is registered under one of the name constants declared below, so callers pass the
 * constant to the entity manager; the active-config query hard-codes status 'A', which has to stay
 * in step with ACTIVE_STATUS.
 */
@Entity
@javax.persistence.Table(name = "CFG_INSTALLED_CONFIGURATIONS")
@NamedQueries({ @NamedQuery(name = ProductConfigInfo.FIND_BY_PREFIX_AND_IMPLEMENTATIONVERSION, query = "SELECT pci FROM ProductConfigInfo pci WHERE pci.prefix=:prefix and pci.implementationVersion=:implementationVersion"),
        @NamedQuery(name = ProductConfigInfo.FIND_BY_PREFIX_AND_STATUS, query = "SELECT pci FROM ProductConfigInfo pci WHERE pci.prefix=:prefix and pci.status=:status"),
        @NamedQuery(name = ProductConfigInfo.FIND_ALL_ACTIVE_PRODUCT_CONFIG, query ="SELECT pci FROM ProductConfigInfo pci WHERE pci.status='A'"),
        @NamedQuery(name=ProductConfigInfo.FIND_ALL_BY_PREFIX, query = "SELECT pci FROM ProductConfigInfo pci WHERE pci.prefix=:prefix"),
        @NamedQuery(name=ProductConfigInfo.FIND_ALL_INSTALLED_CONFIGURATIONS, query = "SELECT pci FROM ProductConfigInfo pci") })
public class ProductConfigInfo implements ConfigPackage, Serializable {

	private static final long serialVersionUID = 6110771029254708047L;
    public static final String ID_S = "idStart";
    public static final String ID_E = "idEnd";
    public static final String FIND_BY_PREFIX_AND_IMPLEMENTATIONVERSION = "findByPrefixAndImplementationVersion";
    public static final String FIND_BY_PREFIX_AND_STATUS = "findByPrefixAndstatus";
    public static final String FIND_ALL_BY_PREFIX = "findAllByPrefix";
    public static final String FIND_ALL_ACTIVE_PRODUCT_CONFIG = "findAllActiveProductConfig";
    public static final String FIND_ALL_INSTALLED_CONFIGURATIONS = "findAllInstalledConfigurations";

    private static final String ACTIVE_STATUS = "A";
    // Generated by the persistence provider when the entity is first persisted, so it is null on a
    // new instance until then; equals and hashCode include it.
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "ID", nullable = false)
    private Long id;

	// Key for most named queries, combined there with implementation version or status; no unique
	// constraint is declared on it.
	@Column(name = "PREFIX", length = 30)
	private String prefix;
	
	// Exposed through the interface as the toolset prefix; any non-empty value here makes
	// getSystemSwitch return USE_TOOLSET.
	@Column(name = "TOOLSET_REG_PREFIX", length = 20)
	private String toolsetRegPrefix;
	
	@Column(name = "TOOLSET_MIN_VERSION", length = 30)
	private String toolsetMinVersion;
	
	@Column(name = "TOOLSET_MAX_VERSION", length = 30)
	private String toolsetMaxVersion;
	
	@Column(name = "IMPLEMENTATION_VERSION", length = 30)
	private String implementationVersion;
	
	@Column(name = "SPECIFICATION_VERSION", length = 30)
	private String specificationVersion;
	
	// Only A makes isActive true; any other value, null included, makes it false.
	@Column(name = "STATUS", length = 1)
	private String status;
	
	// Boxed, so the column may load as null; isUseDpm unboxes it and so needs a non-null value,
	// while getUsesDpm returns the raw Boolean, null included.
	@Column(name = "USES_DPM")
	private Boolean usesDpm;
	
	// Returned by both getIdOffSet, declared by the interface, and getIdOffset, the bean accessor
	// paired with setIdOffset.
	@Column(name = "ID_OFFSET")
	private Long idOffset;

	@Column(name = "ID_RANGE_START")
	private Long idRangeStart;
	
	@Column(name = "ID_RANGE_END")
	private Long idRangeEnd;
	
	@Column(name = "DPM_VERSION", length = 30)
	private String dpmVersion;
	
	@Column(name = "DPM_MAPPING_VERSION", length = 10)
	private String dpmMappingVersion;
	
	@Column(name = "DESCRIPTION", length = 50)
	private String description;
	
	// Persisted as the enum constant name, while getFormMetaType exposes the constant's code
	// rather than that name.
	@Column(name = "FORM_META_TYPE")
    @Enumerated(EnumType.STRING)
	private FormMetaType formMetaTypeEnum;

	@Column(name = "FORM_INSTANCE_TYPE")
    @Enumerated(EnumType.STRING)
	private FormInstanceType formInstanceTypeEnum;

    // Cascades every operation and loads eagerly, so aliases are already present when the lookups
    // run; mappedBy makes the productConfigInfo field on the alias side own the link. Starting
    // with an empty set lets the lookups run on a new instance.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "productConfigInfo", fetch = FetchType.EAGER)
    private Set<ProductConfigRequiredAliases> productConfigRequiredAliases = new HashSet<>();

	public Set<ProductConfigRequiredAliases> getProductConfigRequiredAliases() {
		return productConfigRequiredAliases;
	}

	// Replaces the set wholesale; because the alias side owns the relationship, each element's own
	// reference to this entity must point here for the link to be saved.
	public void setProductConfigRequiredAliases(Set<ProductConfigRequiredAliases> productConfigRequiredAliases) {
		this.productConfigRequiredAliases = productConfigRequiredAliases;
	}

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
	public String getPrefix() {
		return prefix;
	}
	
	@Override
	public void setToolsetPrefix(String toolsetPrefix) {
		toolsetRegPrefix=toolsetPrefix;
	}
	
	@Override
	public String getToolsetPrefix() {
		return toolsetRegPrefix;
	}
	
	@Override
	public boolean isUseDpm() {
		return usesDpm;
	}

	@Override
	public Long getIdOffSet() {
		return idOffset;
	}
	
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getToolsetMinVersion() {
		return toolsetMinVersion;
	}

	public void setToolsetMinVersion(String toolsetMinVersion) {
		this.toolsetMinVersion = toolsetMinVersion;
	}

	public String getToolsetMaxVersion() {
		return toolsetMaxVersion;
	}

	public void setToolsetMaxVersion(String toolsetMaxVersion) {
		this.toolsetMaxVersion = toolsetMaxVersion;
	}

	@Override
	public String getImplementationVersion() {
		return implementationVersion;
	}

	public void setImplementationVersion(String implementationVersion) {
		this.implementationVersion = implementationVersion;
	}

	public String getSpecificationVersion() {
		return specificationVersion;
	}

	public void setSpecificationVersion(String specificationVersion) {
		this.specificationVersion = specificationVersion;
	}

	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	
	public Boolean getUsesDpm() {
		return usesDpm;
	}

	public void setUsesDpm(Boolean usesDpm) {
		this.usesDpm = usesDpm;
	}

	
	public Long getIdOffset() {
		return idOffset;
	}

	public void setIdOffset(Long idOffset) {
		this.idOffset = idOffset;
	}

	@Override
	public Long getIdRangeStart() {
		return idRangeStart;
	}

	public void setIdRangeStart(Long idRangeStart) {
		this.idRangeStart = idRangeStart;
	}

	@Override
	public Long getIdRangeEnd() {
		return idRangeEnd;
	}

	public void setIdRangeEnd(Long idRangeEnd) {
		this.idRangeEnd = idRangeEnd;
	}

	@Override
	public String getDpmVersion() {
		return dpmVersion;
	}

	public void setDpmVersion(String dpmVersion) {
		this.dpmVersion = dpmVersion;
	}

	@Override
	public String getDpmMappingVersion() {
		return dpmMappingVersion;
	}


	@Override
	public String getDescription() {
		return description;
	}

	@Override
	@Transient
	public String getFormInstanceType() {
		// A null enum maps to null; otherwise the constant's code is returned, not the name used
		// for storage.
		if(formInstanceTypeEnum == null) {
			return null;
		}
		
		return formInstanceTypeEnum.getCode();
	}
	
	@Override
	@Transient
	public String getFormMetaType() {
		if(formMetaTypeEnum==null) {
			return null;
		}
		else {

			return formMetaTypeEnum.getCode();
		}
	}

	@Override
	public Set<ConfigPackageAlias> getAliases() {

	    // A new set is needed because Set<ProductConfigRequiredAliases> is not assignable to
	    // Set<ConfigPackageAlias>; changes to the returned set therefore leave the mapped
	    // collection alone, though the elements are shared.
	    Set<ConfigPackageAlias> result = new HashSet<>();

	    for (ProductConfigRequiredAliases prodConfigAlias : productConfigRequiredAliases) {
	        result.add(prodConfigAlias);
        }

		return result;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setDpmMappingVersion(String dpmMappingVersion) {
		this.dpmMappingVersion = dpmMappingVersion;
	}

	public FormInstanceType getFormInstanceTypeEnum() {
		return formInstanceTypeEnum;
	}

	public void setFormInstanceTypeEnum(FormInstanceType formInstanceTypeEnum) {
		this.formInstanceTypeEnum = formInstanceTypeEnum;
	}

	public FormMetaType getFormMetaTypeEnum() {
		return formMetaTypeEnum;
	}

	public void setFormMetaTypeEnum(FormMetaType formMetaTypeEnum) {
		this.formMetaTypeEnum = formMetaTypeEnum;
	}

    @Override
    public boolean equals(Object o) {
        // Reflective comparison that skips the alias set; id is compared too, so an unsaved copy
        // and its persisted twin with otherwise equal columns are not equal.
        return EqualsBuilder.reflectionEquals(this, o, "productConfigRequiredAliases");
    }

    @Override
    public int hashCode() {
        // Skips the same field as equals so equal objects hash alike; since mutable columns feed
        // the hash, fields should not change while the instance sits in a hash-based collection.
        return HashCodeBuilder.reflectionHashCode(this, "productConfigRequiredAliases");
    }

    @Override
    public Optional<ConfigPackageAlias> getAliasName(String type) {
        // Returns the first alias, in the set's iteration order, whose type equals the argument
        // exactly and case-sensitively: "Data" matches type Data but not DATA. The argument must
        // be non-null because type.equals is called on it, and with two aliases of one type the
        // winner depends on iteration order.
        for (ConfigPackageAlias configPackageAlias : getProductConfigRequiredAliases()) {
            if (type.equals(configPackageAlias.getType())) {
                return Optional.of(configPackageAlias);
            }
        }
        return Optional.absent();
    }

    @Override
    public Optional<String> getSystemAlias() {
        // Finds the System-typed alias and unwraps its name; absent when no alias has that type.
        Optional<ConfigPackageAlias> configPackageAliasOptional = getAliasName(ConfigPackageAlias.SYSTEM_ALIAS_TYPE);
        return getAliasName(configPackageAliasOptional);
    }

    @Override
    public Optional<String> getDataAlias() {
        Optional<ConfigPackageAlias> configPackageAliasOptional = getAliasName(ConfigPackageAlias.DATA_ALIAS_TYPE);
        return getAliasName(configPackageAliasOptional);
    }

    // Keeps absence as absence and maps a found alias to its name; that name must be non-null,
    // because Guava's Optional.of rejects null.
    private Optional<String> getAliasName(Optional<ConfigPackageAlias> configPackageAliasOptional) {
        if (configPackageAliasOptional.isPresent()) {
            return Optional.of(configPackageAliasOptional.get().getAliasName());
        }
        return Optional.absent();
    }

    @Override
    public Optional<String> getDWAlias() {
        Optional<ConfigPackageAlias> configPackageAliasOptional = getAliasName(ConfigPackageAlias.DW_ALIAS_TYPE);
        return getAliasName(configPackageAliasOptional);
    }

    @Override
    public boolean isActive() {
        // Constant-first equals, so a null status gives false rather than an exception.
        return ACTIVE_STATUS.equals(status);
    }

    @Override
    public SystemSwitch getSystemSwitch() {
		// StringUtils.isNotEmpty treats null and "" as unset but counts whitespace as set, so a
		// prefix of "  " still yields USE_TOOLSET.
		if (StringUtils.isNotEmpty(getToolsetPrefix())) {
			return SystemSwitch.USE_TOOLSET;
		}
		return SystemSwitch.USE_INTERNAL;
	}
}
