/*
 * Spring Data JPA repository for ProductConfigInfo rows keyed by Long, tied to
 * ConfigPersistenceUnit; Spring builds the implementation from these JPQL queries, each of which
 * keeps only rows with status 'A' and returns them typed as ConfigPackage.
 */
package com.torrerex.ocelot.config.repository;

import com.torrerex.ocelot.config.cdi.ConfigPersistenceUnit;
import com.torrerex.ocelot.config.model.ConfigPackage;
import com.torrerex.ocelot.config.model.ProductConfigInfo;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

@ConfigPersistenceUnit
public interface ProductRepository extends JpaRepository<ProductConfigInfo, Long>,
		Serializable {

	/**
	 * Keeps only active rows where at least one of the two form type columns is set.
	 */
	@Query("select p from ProductConfigInfo p where (p.formMetaTypeEnum is not null or  p.formInstanceTypeEnum is not null) and p.status='A'")
	List<ConfigPackage> findAllActiveProductConfigPackages();

	/**
	 * Returns one entity; Spring Data yields null when no active row has the prefix and fails if
	 * several do.
	 */
	@Query("select p from ProductConfigInfo p where p.prefix = :prefix and p.status='A'")
	ConfigPackage findByPrefix(@Param("prefix") String prefix);

	@Query("select p from ProductConfigInfo p where p.status='A'")
	List<ConfigPackage> findAllActiveConfigPackages();
	
	/**
	 * Same form-type and status filter as findAllActiveProductConfigPackages, narrowed by
	 * toolsetRegPrefix instead of prefix.
	 */
	@Query("select p from ProductConfigInfo p where (p.formMetaTypeEnum is not null or  p.formInstanceTypeEnum is not null) and p.status='A' and toolsetRegPrefix = :prefix")
	List<ConfigPackage> findByRegulatoryPrefix(@Param("prefix") String prefix);
}
